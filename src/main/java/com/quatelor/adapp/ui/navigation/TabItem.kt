package com.quatelor.adapp.ui.navigation

/**
 * Private top-level declaration, so only code in this file can use it.
 */
private data class TabItem(val route: String, val label: String, val iconRes: Int)
