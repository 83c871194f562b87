package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 添加/修改收藏夹参数，添加时 id 为 null
 */
data class ResourceCollectionParams(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String = ""
)
