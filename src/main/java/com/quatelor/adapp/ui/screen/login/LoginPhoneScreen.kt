/*
 * Builds a Compose screen for logging in with a phone number and an SMS verification code. Phone,
 * code, countdown, code-requested, loading and login-success values are read from LoginViewModel
 * as state, and every edit or tap is sent back to it. The view model therefore owns input and
 * request state, while the screen keeps only agreement acceptance and dialog visibility. Login is
 * gated on acceptance: without it, the login button opens a confirm dialog whose submit accepts
 * and logs in in one step. When the view model reports success, the screen marks the event
 * consumed and pops back to the main tabs route.
 */
package com.quatelor.adapp.ui.screen.login

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.quatelor.adapp.R
import com.quatelor.adapp.ui.components.AgreementCheckbox
import com.quatelor.adapp.ui.components.AgreementItem
import com.quatelor.adapp.ui.components.ConfirmAgreementDialog
import com.quatelor.adapp.ui.components.MyButton
import com.quatelor.adapp.ui.theme.textPrimary
import com.quatelor.adapp.ui.theme.fontColor001
import com.quatelor.adapp.ui.theme.primary
import com.quatelor.adapp.ui.theme.divider

/**
 * The default model comes from viewModel(), so it is shared with anything else that asks for
 * LoginViewModel from the same ViewModelStoreOwner.
 */
@Composable
fun LoginPhoneScreen(
    navController: NavHostController,
    model: LoginViewModel = viewModel()
) {
    // collectAsState without an initial value requires StateFlows, and each one recomposes the
    // screen when it emits.
    val phone by model.phone.collectAsState()
    val code by model.code.collectAsState()
    val countdown by model.countdown.collectAsState()
    val codeRequested by model.codeRequested.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val loginSuccess by model.loginSuccess.collectAsState()
    // These two flags use remember rather than rememberSaveable, so they are lost when the
    // activity is recreated, while the view model's fields survive.
    var isAgreed by remember { mutableStateOf(false) }
    var showAgreementDialog by remember { mutableStateOf(false) }
    // Passed into sendMsgCode and login, which both take a Context.
    val context = LocalContext.current
    // Rebuilt on every recomposition. The same list feeds both the bottom checkbox and the confirm
    // dialog, so their entries always match.
    val agreements = listOf(
        AgreementItem(
            id = 0,
            name = "用户协议",
            url = "https://agreement.example/#/userAgreement?productId=PRODUCT_ID_PLACEHOLDER"
        ),
        AgreementItem(
            id = 1,
            name = "隐私政策",
            url = "https://agreement.example/#/userPrivacy?productId=PRODUCT_ID_PLACEHOLDER"
        )
    )

    // 监听登录成功
    LaunchedEffect(loginSuccess) {
        // The effect restarts whenever loginSuccess changes but acts only on true. The view model
        // is told the event was consumed before navigation starts.
        if (loginSuccess) {
            model.markLoginSuccessConsumed()
            // With inclusive false, every entry above "main_tabs" is removed and main_tabs becomes
            // the top. If that route is not on the back stack, nothing is popped.
            navController.popBackStack("main_tabs", inclusive = false)
        }
    }

    // 按钮内容
    val buttonText = when {
        // The order decides the label. A positive countdown wins, so 42 shows "42". At 0 the label
        // becomes the resend text if a code was already requested, otherwise the first-request
        // text.
        countdown > 0 -> countdown.toString()
        codeRequested -> "重新获取"
        else -> "获取验证码"
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 返回
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
            // The back arrow pops a single entry and has no ripple, because indication is null.
            Image(
                painter = painterResource(R.drawable.baseicon_back),
                contentDescription = "返回",
                modifier = Modifier.height(14.dp).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { navController.popBackStack() }
            )
        }
        // logo + 说明
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painter = painterResource(R.drawable.start_icon), contentDescription = null, modifier = Modifier.size(70.dp).clip(RoundedCornerShape(10.dp)))
            Spacer(Modifier.height(20.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("手机验证码登录", color = textPrimary, fontSize = 20.sp)
                Spacer(Modifier.height(8.dp))
                Text("未注册手机号将自动注册并登录", color = fontColor001, fontSize = 14.sp)
            }
        }
        Spacer(Modifier.height(29.dp))
        // 手机号输入框
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(54.dp)
                .clip(RoundedCornerShape(27.dp)) // 高度一半
                .background(Color.White)
        ) {
            // The container and border are transparent, so the white Box behind draws the pill
            // shape. A 27dp radius on a 54dp height makes both ends fully round. The field shows
            // whatever phone value the view model holds, so any filtering done in updatePhone is
            // what appears.
            OutlinedTextField(
                value = phone,
                onValueChange = { model.updatePhone(it) },
                modifier = Modifier.fillMaxWidth()
                    .height(54.dp)
                    .padding(start = 30.dp, end = 15.dp),
                textStyle = TextStyle(color = textPrimary, fontSize = 15.sp),
                placeholder = ComposableSingletonsLoginPhoneScreenKt.phonePlaceholder,
                shape = RoundedCornerShape(27.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    cursorColor = primary
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true
            )
        }
        Spacer(Modifier.height(16.dp))
        // 验证码输入框
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()
            .height(54.dp)
            .clip(RoundedCornerShape(27.dp))
            .background(Color.White))
        {
            // weight(1f) gives this field whatever width is left after the 1dp divider and the
            // 106dp send-code area.
            OutlinedTextField(
                value = code,
                onValueChange = { model.updateCode(it) },
                modifier = Modifier.weight(1f).height(54.dp).padding(start = 30.dp, end = 15.dp),
                textStyle = TextStyle(color = textPrimary, fontSize = 15.sp),
                placeholder = ComposableSingletonsLoginPhoneScreenKt.codePlaceholder,
                shape = RoundedCornerShape(5.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    cursorColor = primary
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
            // 中间竖线
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(23.dp)
                    .background(divider)
            )

            // Taps are ignored while a countdown runs or while isLoading is true. For example,
            // countdown 5 disables it, and a pending login also blocks requesting a new code.
            Box(modifier = Modifier.width(106.dp).height(23.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = countdown == 0 && !isLoading
            ) { model.sendMsgCode(context)}, contentAlignment = Alignment.Center) {
                // Shows the label chosen from the countdown and code-requested state.
                Text(buttonText, color = primary, fontSize = 14.sp)
            }
        }
        Spacer(Modifier.height(50.dp))
        // 登录按钮
        MyButton(btnText = "登录", isLoading = isLoading, onClick = { if (!isAgreed) {
            showAgreementDialog = true
        } else {
            model.login(context)
        } })
        // The weighted spacer takes all remaining height, pinning the agreement row near the
        // bottom of the screen.
        Spacer(Modifier.weight(1f))
        // Toggling flips the local flag. The URL is Uri.encode'd so its slashes, "?" and "#" stay
        // inside one route segment, while the name is inserted as is.
        AgreementCheckbox(
            isActive = isAgreed,
            agreementList = agreements,
            onCheckChange = { isAgreed = !isAgreed },
            onAgreementClick = { agreement -> navController.navigate("web_page/${Uri.encode(agreement.url)}/${agreement.name}") }
        )
        Spacer(Modifier.height(16.dp))
    }

    // 窗口
    if (showAgreementDialog) {
        // The dialog is composed only while its flag is true. Submit sets agreement, closes the
        // dialog and calls login, in that order. Dismiss only closes it and leaves isAgreed
        // unchanged.
        ConfirmAgreementDialog(
            show = showAgreementDialog,
            onDismiss = { showAgreementDialog = false },
            agreementList = agreements,
            onSubmit = { isAgreed = true;showAgreementDialog = false;model.login(context) },
            onAgreementClick = { agreement ->
                navController.navigate("web_page/${Uri.encode(agreement.url)}/${agreement.name}")
            }
        )
    }
}
