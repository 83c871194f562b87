package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 分类节点
 */
data class CategoryNode(
    @SerializedName("categoryId")
    val categoryId: String = "",
    @SerializedName("parentId")
    val parentId: Any? = null,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("level")
    val level: Int = 1,
    @SerializedName("sortOrder")
    val sortOrder: Int = 0,
    @SerializedName("children")
    val children: List<CategoryNode>? = null,
    @SerializedName("list")
    val list: List<DataResource>? = null,
    @SerializedName("functionName")
    val functionName: String? = null,
    @SerializedName("functionParam")
    val functionParam: String? = null
)
