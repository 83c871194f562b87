/*
 * Callable object that navigates the given controller to the "point_list" route.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.navigation.NavController

class NavigateToPointListAction(val navController: NavController) : (() -> Unit) {
    override fun invoke() {
        navController.navigate("point_list")
    }
}
