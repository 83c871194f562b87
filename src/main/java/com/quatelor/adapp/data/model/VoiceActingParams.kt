package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 视频 AI 配音/配字幕参数
 */
data class VoiceActingParams(
    @SerializedName("videoUrl") val videoUrl: String = "",
    @SerializedName("voiceType") val voiceType: String = "",
    @SerializedName("tableName") val tableName: String = ""
)
