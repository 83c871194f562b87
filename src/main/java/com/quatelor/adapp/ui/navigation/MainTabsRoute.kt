/*
 * Renders the main tabs screen for a navigation destination; MainTabsScreen has no import, so it
 * resolves from this same package.
 */
package com.quatelor.adapp.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class MainTabsRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MainTabsScreen(navController)
    }
}
