package com.quatelor.adapp.ui.navigation

/**
 * 底部标签项：路由名、标题与图标资源，供 MainTabsScreen 使用。
 */
internal data class TabItem(val route: String, val label: String, val iconRes: Int)
