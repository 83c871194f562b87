/*
 * Generic Gson envelope around a payload; `code` defaults to -1, so a missing code reads as
 * failure.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 统一响应结构
 */
data class ApiResponse<T>(
    @SerializedName("code")
    val code: Int = -1,
    @SerializedName("data")
    val data: T? = null,
    @SerializedName("msg")
    val msg: String = ""
) {
    /**
     * Both 200 and 0 count as success; 500 or the default -1 give false.
     */
    fun isSuccess(): Boolean = code == 200 || code == 0
}
