/*
 * Row-scoped composable lambda showing fixed label text in the theme's primary color, fitting
 * RowScope content slots.
 */
package com.quatelor.adapp.ui.screen.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.quatelor.adapp.ui.theme.primary

val reloadLabel: @Composable RowScope.() -> Unit = {
    Text(text = "重新加载", color = primary)
}
