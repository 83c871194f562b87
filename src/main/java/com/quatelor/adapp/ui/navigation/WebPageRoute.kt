/*
 * Renders a web page screen from the url and title arguments carried by the back stack entry.
 */
package com.quatelor.adapp.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.quatelor.adapp.ui.screen.common.WebPageScreen

internal class WebPageRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or key gives an empty string, so an entry with a url but no
        // title passes title "" rather than null.
        val url = entry.arguments?.getString("url") ?: ""
        val title = entry.arguments?.getString("title") ?: ""
        WebPageScreen(navController, url, title)
    }
}
