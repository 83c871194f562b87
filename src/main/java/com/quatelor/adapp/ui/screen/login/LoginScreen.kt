/*
 * Draws the entry login screen: an app icon, a phone-login button and an agreement checkbox at the
 * bottom. One remembered flag, isAgreed, enables the button, shows or hides a hint line, and is
 * flipped by the checkbox. Pressing the enabled button navigates to the "login_phone" route.
 * Tapping an agreement name URL-encodes its link and navigates to a "web_page" route that carries
 * the encoded link and the name.
 */
package com.quatelor.adapp.ui.screen.login

import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.quatelor.adapp.R
import com.quatelor.adapp.ui.components.AgreementCheckbox
import com.quatelor.adapp.ui.components.AgreementItem
import com.quatelor.adapp.ui.components.MyButton
import com.quatelor.adapp.ui.theme.textHint

// 登录页
@Composable
fun LoginScreen(navController: NavHostController) {
    // 协议勾选状态
    var isAgreed by remember { mutableStateOf(false) }
    // The list is rebuilt on each recomposition, since it is not wrapped in remember.
    val agreementItems = listOf(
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

    // Status bar padding is applied before the content, so the 100dp top gap starts below the
    // system bar rather than under it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(modifier = Modifier.height(100.dp))

        // 应用图标
        Image(
            painter = painterResource(id = R.drawable.start_icon),
            contentDescription = null,
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(15.dp))
        )
        Spacer(modifier = Modifier.height(48.dp))
        // Both the enabled flag and the check inside onClick read isAgreed, so navigation still
        // requires a checked box even if a click reaches the handler.
        MyButton(
            btnText = "手机号登录",
            enabled = isAgreed, // 根据协议勾选状态控制按钮可用性
            onClick = {
                if (isAgreed) {
                    navController.navigate("login_phone") // 勾选后才允许跳转
                }
            }
        )
        // 协议提示文本（未勾选时显示）
        if (!isAgreed) {
            // The hint and its 8dp gap are removed once the box is checked, which shortens the
            // content above the weighted spacer.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "请先阅读并同意用户协议和隐私政策",
                color = textHint,
                fontSize = 12.sp
            )
        }

        // 底部占位，把协议勾选框推到底部
        Spacer(modifier = Modifier.weight(1f))
        // onCheckChange inverts isAgreed rather than setting a passed value, so each call flips
        // the state once. Uri.encode escapes characters such as '/', '#', '?' and '=' in the link,
        // keeping it inside one segment of the navigation route. The name is inserted as it
        // stands, without encoding.
        AgreementCheckbox(
            isActive = isAgreed,
            agreementList = agreementItems,
            fontSize = 12.sp,
            onCheckChange = {
                isAgreed = !isAgreed
            },
            onAgreementClick = { agreementItem ->
                // 跳转出去之前，先对url进行编码处理，以免跳转页面的时候没识别出后面的参数
                val encodedUrl = Uri.encode(agreementItem.url)
                // 跳转到WebView页面（携带name和编码后的url参数）
                navController.navigate("web_page/$encodedUrl/${agreementItem.name}")
            }
        )

        // This keeps the checkbox 24dp above the bottom edge of the column.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
