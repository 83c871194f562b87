package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Image to Sing generation request parameters
 */
data class ImageSingParams(
    @SerializedName("audionUrl")
    val audionUrl: String = "",
    
    @SerializedName("file")
    val file: String = "",
    
    @SerializedName("tableName")
    val tableName: String = "",
    
    @SerializedName("creatType")
    val creatType: Int = 0
)
