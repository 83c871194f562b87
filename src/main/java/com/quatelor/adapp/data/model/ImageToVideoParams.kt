package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Parameters for Image to Video generation
 */
data class ImageToVideoParams(
    @SerializedName("tableName")
    val tableName: String = "",
    
    @SerializedName("file")
    val file: String = "",
    
    @SerializedName("endFile")
    val endFile: String = "",
    
    @SerializedName("prompt")
    val prompt: String = "",
    
    @SerializedName("rt")
    val rt: String? = null,
    
    @SerializedName("aspectRatio")
    val aspectRatio: String? = null,
    
    @SerializedName("dur")
    val dur: String = "",
    
    @SerializedName("rs")
    val rs: String = "",
    
    @SerializedName("creatType")
    val creatType: String = "",
    
    @SerializedName("audionUrl")
    val audionUrl: String? = null,
    
    @SerializedName("fileUrl")
    val fileUrl: String? = null,
    
    @SerializedName("generateAudio")
    val generateAudio: Boolean? = null
)
