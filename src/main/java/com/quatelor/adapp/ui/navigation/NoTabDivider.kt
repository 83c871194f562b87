/*
 * Composable lambda that emits nothing, usable as a tab divider slot to draw none.
 */
package com.quatelor.adapp.ui.navigation

import androidx.compose.runtime.Composable

internal val noTabDivider: @Composable () -> Unit = {}
