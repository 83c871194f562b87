/*
 * Shows a short toast from any thread by posting to the main looper when needed.
 */
package com.quatelor.adapp.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * 轻提示：可在任意线程调用，非主线程时转到主线程显示
 */
object ToastUtil {
    fun show(context: Context, msg: String) {
        // Toasts on the main thread are shown at once; from other threads they are posted, so they
        // appear later.
        if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        else Handler(Looper.getMainLooper()).post { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }
}
