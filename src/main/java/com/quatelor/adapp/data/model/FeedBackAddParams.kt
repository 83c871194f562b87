package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 提交反馈参数，images 为逗号分隔的图片地址
 */
data class FeedBackAddParams(
    @SerializedName("text") val text: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("images") val images: String = ""
)
