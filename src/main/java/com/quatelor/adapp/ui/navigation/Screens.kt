package com.quatelor.adapp.ui.navigation

/**
 * 以枚举名作路由名的页面；FeedBackScreen2 即反馈进度列表（与 Routes.FEEDBACK_LIST 同一页面）。
 */
enum class Screens {
    FeedBackScreen2
}
