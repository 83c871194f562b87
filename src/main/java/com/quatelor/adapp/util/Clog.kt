/*
 * Sends error logs under a single fixed tag.
 */
package com.quatelor.adapp.util

import android.util.Log

/**
 * 日志输出
 */
object Clog {
    private const val TAG = "adapp"

    /**
     * With e left null, only the message is logged, without a stack trace.
     */
    fun e(msg: String, e: Throwable? = null) {
        Log.e(TAG, msg, e)
    }
}
