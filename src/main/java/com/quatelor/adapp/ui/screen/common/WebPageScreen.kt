/*
 * Shows a web page inside the shared AppContainer layout, with a title bar, back navigation and a
 * reload button; one WebView with JavaScript and DOM storage enabled is hosted through
 * AndroidView.
 */
package com.quatelor.adapp.ui.screen.common

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.quatelor.adapp.ui.components.AppContainer

/**
 * 网页页面（协议、隐私政策等）：顶部标题与返回，右上角重新加载，下方 WebView 加载 url。
 * url 由路由参数解码而来。
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebPageScreen(navController: NavHostController, url: String, title: String) {
    val context = LocalContext.current
    // Keyed on context, so recompositions reuse the same WebView and its loaded page; the reload
    // button and AndroidView both refer to this one instance.
    val webView = remember(context) {
        WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // 页面内跳转仍在本 WebView 中打开
            webViewClient = WebViewClient()
        }
    }
    AppContainer(
        title = title,
        onBackClick = { navController.popBackStack() },
        headerRight = { TextButton(onClick = { webView.reload() }, content = reloadLabel) },
        // WebView 放在不滚动的底部区域并占满剩余高度，由它自己滚动
        footer = {
            AndroidView(
                factory = { webView.apply { loadUrl(url) } },
                modifier = Modifier.fillMaxSize(),
            )
        },
    )
}
