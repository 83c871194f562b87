package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 收藏夹
 */
data class ResourceCollection(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("createdAt") val createdAt: String = ""
)
