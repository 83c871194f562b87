/*
 * Carries six required strings for Gson; @SerializedName fixes each JSON key, so renaming a
 * property leaves the wire format unchanged.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

data class TirKeyQuery(
    @SerializedName("salt") val salt: String,
    @SerializedName("curtime") val curtime: String,
    @SerializedName("query") val query: String,
    @SerializedName("from") val from: String,
    @SerializedName("to") val to: String,
    @SerializedName("appKey") val appKey: String
)
