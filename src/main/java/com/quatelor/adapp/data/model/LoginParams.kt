/*
 * Gson maps each login field to the JSON key named in its annotation.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * A caller that passes only mobile and code still sends platform 2, loginType 2 and msgCodeType 1,
 * while productId and appCode stay null.
 */
data class LoginParams(
    @SerializedName("platform")
        val platform: Int = 2,
    @SerializedName("loginType")
        val loginType: Int = 2,
    @SerializedName("mobile")
        val mobile: String ?= null,
    @SerializedName("msgCodeType")
        val msgCodeType: Int = 1,
    @SerializedName("code")
        val code: String ?= null,
    @SerializedName("productId")
        val productId: String ?= null,
    @SerializedName("appCode")
        val appCode: String ?= null,
)
