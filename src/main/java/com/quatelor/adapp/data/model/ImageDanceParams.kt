package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Image to Dance generation request parameters
 */
data class ImageDanceParams(
    @SerializedName("videoUrl")
    val videoUrl: String = "",
    
    @SerializedName("file")
    val file: String? = null,
    
    @SerializedName("tableName")
    val tableName: String = "",
    
    @SerializedName("creatType")
    val creatType: Int = 0,
    
    @SerializedName("fileUrl")
    val fileUrl: String? = null
)
