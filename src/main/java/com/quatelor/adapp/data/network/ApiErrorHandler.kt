/*
 * Reports API failures to the user as a toast; fail also throws an IllegalStateException for
 * callers that must stop.
 */
package com.quatelor.adapp.data.network

import com.quatelor.adapp.util.GlobalData
import com.quatelor.adapp.util.ToastUtil

/**
 * 接口错误处理：handle 提示用户（ToastUtil 负责转到主线程），不抛出异常；fail 提示后抛出
 */
object ApiErrorHandler {
    fun handle(code: Int, msg: String) {
        ToastUtil.show(GlobalData.appContext(), msg.ifEmpty { "请求失败($code)" })
    }

    fun fail(code: Int, msg: String): Nothing {
        handle(code, msg)
        // Uses the same fallback text as the toast, so code 500 with an empty msg gives 请求失败(500)
        // in both places.
        error(msg.ifEmpty { "请求失败($code)" })
    }
}
