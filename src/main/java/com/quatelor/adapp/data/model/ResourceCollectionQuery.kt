package com.quatelor.adapp.data.model

/**
 * 收藏夹列表查询条件，为 null 的字段不参与查询
 */
data class ResourceCollectionQuery(
    val id: String? = null,
    val title: String? = null,
    val pageNum: Int? = null,
    val pageSize: Int? = null
)
