/*
 * Renders the user tab: a header that reflects login state, a card of menu rows, and a
 * confirmation dialog for clearing the cache. UserScreen reads user data and a dialog flag from
 * UserViewModel as Compose state and derives the login flag once. It passes that flag and click
 * callbacks down to UserInfoHeader and MenuSection, which only draw and report clicks. Menu clicks
 * come back as string keys, which UserScreen maps to navigation routes, toasts or view model
 * calls. The dialog is driven only by the view model flag, so opening and closing it goes through
 * the model.
 */
package com.quatelor.adapp.ui.screen.user

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.quatelor.adapp.R
import com.quatelor.adapp.ui.theme.divider
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.fontColor001
import com.quatelor.adapp.ui.theme.fontColor002
import com.quatelor.adapp.util.ToastUtil
import com.quatelor.adapp.util.findViewModelStoreOwner

/**
 * The default model comes from the owner that findViewModelStoreOwner returns for the current
 * context, not from the nearest composition owner, so screens that resolve the same owner share
 * one UserViewModel. Passing model explicitly skips this lookup.
 */
@Composable
fun UserScreen(
    navController: NavController,
    // 默认使用 Activity 范围的 ViewModel
    model: UserViewModel = LocalContext.current.let { ownerContext ->
        val owner = remember(ownerContext) { findViewModelStoreOwner(ownerContext) }
        // viewModel creates the instance on the first request for this owner and returns the
        // stored instance after that, so recomposition does not rebuild it.
        viewModel(
            viewModelStoreOwner = owner,
            extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        )
    }
) {
    val context = LocalContext.current
    // collectAsState makes this composable run again whenever the model publishes new user data or
    // a new dialog flag.
    val userData by model.userData.collectAsState()
    val showClearCacheDialog by model.showClearCacheDialog.collectAsState()
    // The user counts as logged in only when user data exists and its userId is non-empty; a null
    // userData, a null userId or "" all give false.
    val isLoggedIn = userData?.userId?.isNotEmpty() == true

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 内容区
        Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .statusBarsPadding()
                .padding(top = 50.dp, bottom = 20.dp)
        ) {
            // Header clicks open the profile page when logged in and phone login otherwise; the
            // "setting" key below follows the same rule.
            UserInfoHeader(
                isLoggedIn = isLoggedIn,
                nickname = userData?.nickName ?: "",
                username = userData?.username ?: "",
                onClick = { if (isLoggedIn) navController.navigate("user_info") else navController.navigate("login_phone") }
            )
            // Keys missing from this when are ignored silently, so each MenuItem key must match
            // one of these strings exactly, including the casing of "feedBack". The privacy route
            // carries an already percent-encoded address as a single path segment, followed by a
            // page title.
            MenuSection(
                isLoggedIn = isLoggedIn,
                onMenuClick = { key ->
                    when (key) {
                        "update" -> ToastUtil.show(context, "当前已是最新版本")
                        "feedBack" -> navController.navigate("feedback")
                        "privacy" -> navController.navigate("web_page/https%3A%2F%2Fagreement.example%2F%23%2FuserPrivacy%3FproductId%3DYOUR_PRODUCT_ID/隐私政策")
                        "about" -> navController.navigate("about_us")
                        "clear" -> model.showClearCacheDialog()
                        "setting" -> if (isLoggedIn) navController.navigate("user_info") else navController.navigate("login_phone")
                    }
                }
            )
        }

        // The dialog exists only while the model flag is true. Tapping outside it or pressing
        // Cancel asks the model to clear the flag; confirm calls clearCache and then shows a
        // toast, and does not dismiss the dialog here.
        if (showClearCacheDialog) {
            AlertDialog(
                onDismissRequest = { model.dismissClearCacheDialog() },
                confirmButton = {
                    TextButton(onClick = {
                        model.clearCache()
                        ToastUtil.show(context, "缓存已清除")
                    }) {
                        Text("确定")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { model.dismissClearCacheDialog() }) {
                        Text("取消")
                    }
                },
                title = { Text("清除缓存") },
                text = { Text("确定要清除缓存吗？") }
            )
        }
    }
}

/**
 * Stateless header: the whole row fires onClick, while the ID line inside it has its own click
 * that copies the username.
 */
@Composable
private fun UserInfoHeader(
    isLoggedIn: Boolean,
    nickname: String,
    username: String,
    onClick: () -> Unit
) {
    // Both values are read here during composition because the copy lambda runs later, outside
    // composition, where CompositionLocals cannot be read.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipple(onClick)
    ) {
        // 60dp circular avatar with a light blue fill behind the launcher icon.
        Box(
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .background(Color(0xFFB5CEFF)),
            contentAlignment = Alignment.Center
        ) {
            // tint = Color.Unspecified keeps the icon's own colours instead of painting it in one
            // colour.
            Icon(
                painter = painterResource(R.mipmap.ic_launcher),
                contentDescription = "头像",
                tint = Color.Unspecified,
                modifier = Modifier.fillMaxSize()
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(7.dp),
            modifier = Modifier.weight(1f)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // A logged-in user with an empty nickname sees a fixed default name; a logged-out
                // user sees a login prompt.
                Text(
                    text = if (isLoggedIn) nickname.ifEmpty { "华为用户" } else "点击登录",
                    color = fontColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.weight(1f)
                )
            }
            // Only logged-in users get the copyable ID row; otherwise a rounded badge invites the
            // user to log in.
            if (isLoggedIn) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.clickableNoRipple {
                        // Copies the raw username, not the "ID: "-prefixed text that is displayed.
                        clipboardManager.setText(AnnotatedString(username))
                        ToastUtil.show(context, "已复制")
                    }
                ) {
                    Text(
                        text = "ID: $username",
                        fontSize = 13.sp,
                        color = fontColor001
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(R.drawable.user_copy),
                        contentDescription = "复制",
                        tint = fontColor001,
                        modifier = Modifier.size(12.dp)
                    )
                }
            } else {
                // Clipping before background gives the translucent black fill rounded corners, and
                // the padding applied afterwards sits inside that fill.
                Text(
                    text = "登录享受更多权益",
                    color = fontColor002,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0x26000000))
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                )
            }
        }
    }
}

/**
 * Draws a fixed list of rows, and each row reports only its key through onMenuClick.
 */
@Composable
private fun MenuSection(isLoggedIn: Boolean, onMenuClick: (String) -> Unit) {
    // Each MenuItem holds a key, a label, an icon resource and an icon size. The list is rebuilt
    // on every recomposition, and its order is the display order.
    val items = listOf(
        MenuItem("clear", "清除缓存", R.drawable.user_4, 16.dp),
        MenuItem("update", "版本更新", R.drawable.user_5, 16.dp),
        MenuItem("about", "关于我们", R.drawable.user_6, 18.dp),
        MenuItem("feedBack", "举报反馈", R.drawable.user_12, 16.dp),
        MenuItem("privacy", "隐私协议", R.drawable.user_7, 16.dp),
        MenuItem("setting", "设置", R.drawable.user_8, 15.12.dp)
    )

    // A white card with 10dp corners groups all the rows.
    Card(
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // The index is used only to decide where dividers go.
            items.forEachIndexed { index, item ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clickableNoRipple { onMenuClick(item.key) }
                        .padding(horizontal = 16.dp)
                ) {
                    // A fixed 20dp box centres icons of different sizes, from 15.12dp to 18dp, so
                    // every label starts at the same horizontal position.
                    Box(
                        modifier = Modifier.size(20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(item.iconRes),
                            contentDescription = item.label,
                            tint = fontColor,
                            modifier = Modifier.size(item.iconSize)
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = item.label,
                        color = fontColor,
                        fontSize = 14.sp,
                        modifier = Modifier.weight(1f)
                    )
                    // The trailing arrow is decorative, so a null contentDescription keeps it out
                    // of accessibility announcements.
                    Icon(
                        painter = painterResource(R.drawable.baseicon_left),
                        contentDescription = null,
                        tint = fontColor001,
                        modifier = Modifier.size(12.6.dp)
                    )
                }
                // Dividers go only between rows: with six items, indices 0 to 4 each get one,
                // giving five dividers and none after the last row.
                if (index < items.size - 1) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(divider)
                    )
                }
            }
        }
    }
}

@Composable
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier {
    // indication = null removes the ripple and any other press feedback while keeping click
    // handling.
    return this.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}
