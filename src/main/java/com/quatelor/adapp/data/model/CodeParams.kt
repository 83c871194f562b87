package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 验证码请求
 */
data class CodeParams(
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("msgCodeType")
    val msgCodeType: Int = 1
)
