/*
 * Finds the nearest ViewModelStoreOwner by unwrapping ContextWrapper layers, and throws if none is
 * found.
 */
package com.quatelor.adapp.util

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 沿 ContextWrapper 向上查找 ViewModelStoreOwner（通常为 Activity）
 */
@JvmName("findViewModelStoreOwnerOf")
fun Context.findViewModelStoreOwner(): ViewModelStoreOwner {
    // For a ContextThemeWrapper around an Activity, the wrapper fails the check, its baseContext
    // is the Activity, and the Activity is returned.
    var ctx: Context? = this
    while (ctx != null) {
        if (ctx is ViewModelStoreOwner) return ctx
        // A context that is not a ContextWrapper ends the walk with null, and that leads to the
        // error below.
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    error("未找到 ViewModelStoreOwner")
}

fun findViewModelStoreOwner(context: Context): ViewModelStoreOwner = context.findViewModelStoreOwner()
