/*
 * Holds one story entry mapped by Gson from the annotated JSON keys, pairing its text with image,
 * audio, video and subtitle messages and their task ids.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys absent from the JSON keep these defaults.
 */
data class StoryItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("parentId") val parentId: String? = null,
    @SerializedName("title") val title: String = "",
    @SerializedName("text") val text: String = "",
    @SerializedName("abbreviationContent") val abbreviationContent: String = "",
    @SerializedName("videoMessage") val videoMessage: String = "",
    @SerializedName("status") val status: Int = 0,
    @SerializedName("taskId") val taskId: String = "",
    @SerializedName("imageMessage") val imageMessage: String = "",
    @SerializedName("resourcePreviewUrl") val resourcePreviewUrl: String? = null,
    @SerializedName("imageTaskId") val imageTaskId: String? = null,
    @SerializedName("audioMessage") val audioMessage: String = "",
    @SerializedName("audioTaskId") val audioTaskId: String? = null,
    @SerializedName("subtitlesMessage") val subtitlesMessage: String = "",
    @SerializedName("subtitlesTaskId") val subtitlesTaskId: String? = null,
    @SerializedName("deleted") val deleted: Int = 0,
)
