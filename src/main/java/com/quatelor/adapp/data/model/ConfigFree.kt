/*
 * Gson model holding one request URL; a missing requestUrl key leaves it empty.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

data class ConfigFree(
    @SerializedName("requestUrl") val requestUrl: String = ""
)
