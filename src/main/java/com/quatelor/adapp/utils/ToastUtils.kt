/*
 * Shows a toast through the application Context, without needing a Context from the caller.
 */
package com.quatelor.adapp.utils

import com.quatelor.adapp.util.GlobalData
import com.quatelor.adapp.util.ToastUtil

/**
 * 无需 Context 的提示，使用应用 Context
 */
object ToastUtils {
    /**
     * This depends on GlobalData.init having run, since appContext throws before it.
     */
    fun warning(msg: String) = ToastUtil.show(GlobalData.appContext(), msg)
}
