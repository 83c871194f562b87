/*
 * Icon button that goes back one screen by popping the given controller's back stack.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun PointsPageBackButton(
    navController: NavController
) {
    // The AutoMirrored arrow flips direction in right-to-left layouts, and the content description
    // gives screen readers a label.
    IconButton(
        onClick = {
            navController.popBackStack()
        },
        content = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回"
            )
        }
    )
}
