/*
 * Gson maps each field to and from the JSON key named in its SerializedName annotation.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Width and height are strings, so they travel as JSON strings; the other strings default to
 * empty, while file and fileUrl default to null.
 */
data class LiveCommentaryParams(
    @SerializedName("prompt")
    val prompt: String = "",
    @SerializedName("file")
    val file: String? = null,
    @SerializedName("fileUrl")
    val fileUrl: String ?= null,
    @SerializedName("voiceType")
    val voiceType: String = "",
    @SerializedName("width")
    val width: String = "",
    @SerializedName("height")
    val height: String = "",
    @SerializedName("tableName")
    val tableName: String = "",
    @SerializedName("creatType")
    val creatType: String = ""
)
