package com.quatelor.adapp.data.network

import android.os.Handler
import android.os.Looper
import com.quatelor.adapp.util.GlobalData
import com.quatelor.adapp.util.ToastUtil

/**
 * 接口错误处理：在主线程提示用户，不抛出异常
 */
object ApiErrorHandler {
    fun handle(code: Int, msg: String) {
        val text = msg.ifEmpty { "请求失败($code)" }
        Handler(Looper.getMainLooper()).post { ToastUtil.show(GlobalData.appContext(), text) }
    }
}
