package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

// ========== 数据类 ==========

data class SeeDance2Params(
    @SerializedName("duration") val duration: String = "",
    @SerializedName("resolution") val resolution: String = "",
    @SerializedName("ratio") val ratio: String = "",
    @SerializedName("prompt") val prompt: String = "",
    @SerializedName("tableName") val tableName: String = "",
    @SerializedName("audioUrl") val audioUrl: String = "",
    @SerializedName("imageFiles") val imageFiles: List<String> = emptyList(),
    @SerializedName("videoFiles") val videoFiles: List<String> = emptyList(),
    @SerializedName("audioFiles") val audioFiles: List<String> = emptyList(),
    @SerializedName("uscId") val uscId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("modelId") val modelId: String? = null,
    @SerializedName("pricingVersion") val pricingVersion: String? = null,
    @SerializedName("aiPrompt") val aiPrompt: String? = null
)
