package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 情感视频生成参数
 */
data class EmotionParams(
    @SerializedName("file") val file: String = "",
    @SerializedName("prompt") val prompt: String = "",
    @SerializedName("tableName") val tableName: String = ""
)
