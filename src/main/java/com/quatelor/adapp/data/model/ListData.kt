/*
 * Wraps one page of a Gson-parsed list response, generic over the item container type T, with its
 * total and paging counts.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults are a null list and zero counts.
 */
data class ListData<T>(
    // Accept either "data" or "list"
    @SerializedName(value = "data", alternate = ["list"])
    val list: T? = null,

    @SerializedName("total")
    val total: Int = 0,

    @SerializedName("pageNum")
    val pageNum: Int = 0,

    @SerializedName("pageSize")
    val pageSize: Int = 0
)
