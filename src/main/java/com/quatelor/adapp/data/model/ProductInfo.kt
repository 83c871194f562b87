package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 产品信息（关于我们）
 */
data class ProductInfo(
    @SerializedName("productName") val productName: String = "",
    @SerializedName("logo") val logo: String = "",
    @SerializedName("version") val version: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("companyName") val companyName: String = "",
    // 备案号
    @SerializedName("icp") val icp: String = ""
)
