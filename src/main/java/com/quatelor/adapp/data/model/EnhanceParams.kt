package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 视频画质增强参数
 */
data class EnhanceParams(
    @SerializedName("videoUrl") val videoUrl: String = "",
    @SerializedName("resolution") val resolution: String = "",
    @SerializedName("tableName") val tableName: String = ""
)
