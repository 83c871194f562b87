/*
 * Holds one menu entry: a key, a label, an icon resource and an icon size that defaults to 16 dp.
 */
package com.quatelor.adapp.ui.screen.user

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal data class MenuItem(
    val key: String,
    val label: String,
    val iconRes: Int,
    val iconSize: Dp = 16.dp
)
