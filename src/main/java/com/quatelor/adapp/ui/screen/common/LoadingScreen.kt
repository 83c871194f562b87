/*
 * Shows a full-screen cropped image, waits two seconds, then navigates to the guide or main tabs
 * route based on a stored first-launch flag.
 */
package com.quatelor.adapp.ui.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import com.quatelor.adapp.R
import com.quatelor.adapp.util.Preferences
import kotlinx.coroutines.delay

@Composable
fun LoadingScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Keyed on Unit, so the wait and navigation run once per composition entry, not on
    // recomposition.
    LaunchedEffect(Unit) {
        delay(2000)
        // A missing flag defaults to true, so a fresh install goes to the guide.
        if (Preferences.getBoolean("is_first_launch", true)) {
            // Inclusive popUpTo drops the loading route, so Back cannot return here.
            navController.navigate("guide") { popUpTo("loading") { inclusive = true } }
        } else {
            navController.navigate("main_tabs") { popUpTo("loading") { inclusive = true } }
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.img_qidong),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
