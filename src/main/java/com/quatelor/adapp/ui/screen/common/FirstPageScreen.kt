/*
 * Shows a launch screen with an icon and, until the user accepts, a privacy consent dialog that
 * gates entry to the app. A one-shot effect reads a stored boolean flag. If the flag is set, it
 * navigates straight to the "loading" route; otherwise it flips local state so the dialog appears.
 * Agreeing stores the flag and then navigates the same way, disagreeing finishes the hosting
 * activity, and tapping either agreement title opens the "web_page" route with an encoded URL and
 * a display name. Both navigations pop this screen off the back stack.
 */
package com.quatelor.adapp.ui.screen.common

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import com.quatelor.adapp.R
import com.quatelor.adapp.ui.components.MyButton
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.fontColor001
import com.quatelor.adapp.ui.theme.primary
import com.quatelor.adapp.ui.theme.startWindowBackground
import com.quatelor.adapp.util.Preferences

@Composable
fun FirstPageScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Starts false so the dialog is not drawn before the stored flag has been read, which would
    // make it flash for users who already accepted.
    var showAgreement by remember { mutableStateOf(false) }

    // Keyed on Unit, so the check runs once when the screen enters composition and not again on
    // each recomposition.
    LaunchedEffect(Unit) {
        if (Preferences.getBoolean("privacy_accepted", false)) {
            navController.navigate("loading") {
                // The inclusive pop removes "first_page" itself, so pressing back from the loading
                // route cannot return here and re-run the check.
                popUpTo("first_page") { inclusive = true }
            }
        } else {
            showAgreement = true
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(startWindowBackground),
        contentAlignment = Alignment.Center
    ) {
        // Drawn whether or not the dialog shows, so it is the backdrop behind it; a null content
        // description marks it as decorative.
        Image(
            painter = painterResource(R.drawable.start_icon),
            contentDescription = null,
            modifier = Modifier.size(100.dp).clip(RoundedCornerShape(10.dp)),
        )

        if (showAgreement) {
            PrivacyAgreementDialog(
                onAgree = {
                    Preferences.putBoolean("privacy_accepted", true)
                    navController.navigate("loading") {
                        popUpTo("first_page") { inclusive = true }
                    }
                },
                onDisagree = { (context as? Activity)?.finish() },
                onAgreementClick = { url, name ->
                    navController.navigate("web_page/${Uri.encode(url)}/$name")
                }
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PrivacyAgreementDialog(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onAgreementClick: (String, String) -> Unit
) {
    // One interaction source is shared by both agreement links; together with a null indication it
    // gives them no ripple on tap.
    val interactionSource = remember { MutableInteractionSource() }
    val userAgreementUrl = "https://agreement.example/#/userAgreement?productId=YOUR_PRODUCT_ID"

    // Back press triggers onDismissRequest and so counts as disagreeing, which exits the app,
    // while taps outside are ignored so a choice must be made.
    Dialog(
        onDismissRequest = onDisagree,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
    ) {
        Surface(shape = RoundedCornerShape(16.dp), color = Color.White, tonalElevation = 0.dp) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "用户隐私保护提示",
                    color = fontColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(modifier = Modifier.height(14.dp))
                // Wraps the sentence pieces across lines on narrow widths while keeping each
                // agreement title a separate, individually tappable text.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(text = "欢迎使用本应用，在使用前请阅读并同意", color = fontColor001, fontSize = 13.sp)
                    Text(
                        text = "《用户协议》",
                        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                            onAgreementClick(userAgreementUrl, "用户协议")
                        },
                        color = primary,
                        fontSize = 13.sp,
                    )
                    Text(text = "和", color = fontColor001, fontSize = 13.sp)
                    Text(
                        text = "《隐私政策》",
                        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                            onAgreementClick("https://agreement.example/#/userPrivacy?productId=YOUR_PRODUCT_ID", "隐私政策")
                        },
                        color = primary,
                        fontSize = 13.sp,
                    )
                    Text(text = "，如不同意请退出应用。", color = fontColor001, fontSize = 13.sp)
                }

                Spacer(modifier = Modifier.height(24.dp))
                // The buttons pass the callbacks through unchanged, so the dialog holds no consent
                // state of its own and the caller decides what each choice does.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    MyButton(btnText = "不同意", bWidth = 112.dp, btnType = 2, onClick = onDisagree)
                    MyButton(btnText = "同意并继续", bWidth = 150.dp, onClick = onAgree)
                }
            }
        }
    }
}
