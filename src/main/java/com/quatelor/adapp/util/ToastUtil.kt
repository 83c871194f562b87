package com.quatelor.adapp.util

import android.content.Context
import android.widget.Toast

/**
 * 轻提示
 */
object ToastUtil {
    fun show(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
