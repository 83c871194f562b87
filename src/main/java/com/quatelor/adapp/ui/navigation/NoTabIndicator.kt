/*
 * Accepts the tab positions but draws nothing, matching the Material3 tab indicator slot type.
 */
package com.quatelor.adapp.ui.navigation

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable

internal val noTabIndicator: @Composable (List<TabPosition>) -> Unit = {}
