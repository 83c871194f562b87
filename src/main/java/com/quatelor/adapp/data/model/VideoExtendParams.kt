/*
 * Gson-mapped parameter set whose properties all have defaults, so it can be built by naming only
 * the fields a caller needs.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * extend defaults to front; the three file lists default to empty lists, not null.
 */
data class VideoExtendParams(
    @SerializedName("extend") val extend: String = "front",
    @SerializedName("duration") val duration: String = "",
    @SerializedName("resolution") val resolution: String = "",
    @SerializedName("ratio") val ratio: String = "",
    @SerializedName("prompt") val prompt: String = "",
    @SerializedName("tableName") val tableName: String = "",
    @SerializedName("audioUrl") val audioUrl: String = "",
    @SerializedName("imageFiles") val imageFiles: List<String> = emptyList(),
    @SerializedName("videoFiles") val videoFiles: List<String> = emptyList(),
    @SerializedName("audioFiles") val audioFiles: List<String> = emptyList()
)
