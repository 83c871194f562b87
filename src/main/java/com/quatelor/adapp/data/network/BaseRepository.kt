/*
 * Gives repositories one execute call that turns an ApiResponse into its data or an exception; a
 * business failure shows a toast before throwing, while a success with null data throws without
 * any toast.
 */
package com.quatelor.adapp.data.network

import com.quatelor.adapp.data.model.ApiResponse

/**
 * 仓库基类：统一解包 ApiResponse
 */
abstract class BaseRepository {
    /**
     * 执行请求，成功返回 data；业务失败时交给 ApiErrorHandler 提示并抛出异常
     */
    protected suspend fun <T> execute(block: suspend () -> ApiResponse<T>): T {
        val resp = block()
        if (!resp.isSuccess()) ApiErrorHandler.fail(resp.code, resp.msg)
        return resp.data ?: error("响应数据为空")
    }
}
