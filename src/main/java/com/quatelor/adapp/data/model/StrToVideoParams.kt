/*
 * Carries request parameters that Gson serializes under fixed JSON keys, and each field defaults
 * to an empty value.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor that Gson
 * can use.
 */
data class StrToVideoParams(
    @field:SerializedName("promptList")
    val promptList: List<String> = listOf(),

    @field:SerializedName("text")
    val text: String = "",

    @field:SerializedName("tableName")
    val tableName: String = "",

    @field:SerializedName("pricingVersion")
    val pricingVersion: String = "",
)
