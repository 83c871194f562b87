/*
 * Renders the loading screen for a navigation destination, giving it the controller it needs to
 * navigate onward.
 */
package com.quatelor.adapp.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.quatelor.adapp.ui.screen.common.LoadingScreen

internal class LoadingRoute(private val navController: NavHostController) {

    /**
     * Operator form lets an instance be called like a function from a destination's content.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoadingScreen(navController)
    }
}
