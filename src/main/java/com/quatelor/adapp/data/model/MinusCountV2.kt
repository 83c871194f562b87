/*
 * Gson maps count and countType to same-named JSON keys.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults are count 1 and countType 0.
 */
data class MinusCountV2(
    @SerializedName("count")
    val count: Int = 1,
    @SerializedName("countType")
    val countType: Int = 0,
)
