package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 反馈列表项
 */
data class FeedListItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("text") val text: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("images") val images: String = "",
    // 处理状态
    @SerializedName("status") val status: String = "",
    @SerializedName("createTime") val createTime: String = ""
)
