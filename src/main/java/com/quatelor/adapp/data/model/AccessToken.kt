package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Token 数据
 */
data class AccessToken(
    @SerializedName("accessToken")
    val accessToken: String = "",
    @SerializedName("refreshToken")
    val refreshToken: String = "",
    @SerializedName("mobileTokenKey")
    val mobileTokenKey: String = "",
    @SerializedName("tokenExpired")
    val tokenExpired: String = "",
    @SerializedName("refreshTokenExpired")
    val refreshTokenExpired: String = ""
)
