package com.quatelor.adapp.ui.screen.user.feedback

import androidx.navigation.NavController

/**
 * Navigation delegate used by the feedback screen.
 *
 * Time: O(1)
 * Space: O(1)
 */
class NavigateToFeedbackList(private val navController: NavController) : () -> Unit {

    override fun invoke() {
        // The route must match a destination in the nav graph, or navigate throws.
        navController.navigate("feedback_list")
    }
}
