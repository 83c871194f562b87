/*
 * Gson model for one point record; the JSON keys match the property names.
 */
package com.quatelor.adapp.ui.screen.user.vip

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor.
 */
data class PointRecord(
    @SerializedName("id") val id: String = "",
    @SerializedName("numType") val numType: Int = 0,
    @SerializedName("tableName") val tableName: String = "",
    @SerializedName("num") val num: String = "0",
    @SerializedName("createdAt") val createdAt: String = ""
)
