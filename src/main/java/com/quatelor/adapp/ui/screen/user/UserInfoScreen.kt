/*
 * Shows the signed-in user's profile rows and account actions, reading userData from a
 * UserViewModel obtained through the ViewModelStoreOwner found for the current context. Three
 * cards stack profile details, navigation rows to the VIP, points and deactivation pages, and a
 * logout button. Only the logout dialog flag is local state. The private InfoRow, InfoText and
 * InfoDivider helpers give every row the same height, colors and spacing.
 */
package com.quatelor.adapp.ui.screen.user

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.quatelor.adapp.R
import com.quatelor.adapp.ui.components.AppContainer
import com.quatelor.adapp.ui.navigation.Routes
import com.quatelor.adapp.ui.theme.divider
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.fontColor001
import com.quatelor.adapp.ui.theme.surface
import com.quatelor.adapp.util.findViewModelStoreOwner

/**
 * 个人信息页：头像、昵称、ID，会员与灵感值入口，注销账号入口与退出登录。
 * 与 UserScreen 共用 Activity 范围的 UserViewModel。
 */
@Composable
fun UserInfoScreen(
    navController: NavHostController,
    model: UserViewModel = LocalContext.current.let { context ->
        viewModel<UserViewModel>(remember(context) { findViewModelStoreOwner(context) })
    }
) {
    // When userData is null every row falls back to a default: the launcher icon, empty text, the
    // non-VIP icon and a balance of 0. The owner lookup in the default parameter is remembered per
    // context, so it is not repeated on each recomposition.
    val userData by model.userData.collectAsState()
    // Plain remember, so the dialog flag is reset if the screen is recreated, for example after
    // rotation.
    var showLogoutDialog by remember { mutableStateOf(false) }

    AppContainer(
        title = "个人信息",
        onBackClick = { navController.popBackStack() },
        bodyer = {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Card(
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = surface)
                ) {
                    // An empty avatar string is mapped to null, so it falls through to the
                    // launcher icon just like a missing user.
                    InfoRow("头像") {
                        // 无头像时显示应用图标
                        AsyncImage(
                            model = userData?.avatar?.ifEmpty { null } ?: R.mipmap.ic_launcher,
                            contentDescription = "头像",
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.size(40.dp).clip(CircleShape)
                        )
                    }
                    InfoDivider()
                    // A null user shows an empty name, but an empty nickName is replaced by a
                    // fixed fallback label.
                    InfoRow("昵称") { InfoText(userData?.nickName?.ifEmpty { "华为用户" } ?: "") }
                    InfoDivider()
                    // The ID row shows username, not an id field.
                    InfoRow("ID") { InfoText(userData?.username ?: "") }
                }
                Card(
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = surface)
                ) {
                    // 会员与灵感值：进入会员页与购买点数页
                    InfoRow("会员", onClick = { navController.navigate(Routes.VIP) }) {
                        // status is compared with true because it is nullable, so null and false
                        // both pick the non-VIP icon; Color.Unspecified keeps the drawable's own
                        // colors.
                        Icon(
                            painter = painterResource(if (userData?.status == true) R.drawable.user_vip else R.drawable.user_novip),
                            contentDescription = null,
                            tint = Color.Unspecified,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                    InfoDivider()
                    // Balance is a string here; a missing user shows "0".
                    InfoRow("灵感值", onClick = { navController.navigate(Routes.POINTS_PAGE) }) { InfoText(userData?.balance ?: "0") }
                    InfoDivider()
                    InfoRow("注销账号", onClick = { navController.navigate(Routes.LOGIN_DEACTIVATE) }) {
                        // A small arrow marks the row as a link, tinted in the secondary text
                        // color.
                        Icon(
                            painter = painterResource(R.drawable.baseicon_left),
                            contentDescription = null,
                            tint = fontColor001,
                            modifier = Modifier.size(12.6.dp)
                        )
                    }
                }
                Card(
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = surface)
                ) {
                    // The tap only raises the dialog flag; logout itself waits for confirmation
                    // below.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .clickable { showLogoutDialog = true },
                        contentAlignment = Alignment.Center
                    ) {
                        Text("退出登录", color = fontColor, fontSize = 14.sp)
                    }
                }
            }
        },
    )

    // Confirm clears the flag before logging out and popping, so the dialog is gone as the screen
    // leaves; dismissing only clears the flag.
    if (showLogoutDialog) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showLogoutDialog = false
                    // 清除 token 与用户信息后回到上一页（我的）
                    model.logout()
                    navController.popBackStack()
                }) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog = false }) {
                    Text("取消")
                }
            },
            title = { Text("退出登录") },
            text = { Text("确定要退出当前账号吗？") }
        )
    }
}

/**
 * clickable is added only when onClick is given, so rows without an action show no ripple; it
 * comes before padding, so the whole 60dp row, padding included, reacts to taps.
 */
@Composable
private fun InfoRow(label: String, onClick: (() -> Unit)? = null, trailing: @Composable () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it }
            .padding(horizontal = 16.dp)
    ) {
        // weight(1f) lets the label take the free width and pushes the trailing content to the
        // row's end.
        Text(text = label, color = fontColor, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.width(10.dp))
        trailing()
    }
}

/**
 * Trailing value text in the secondary color, matching the arrow tint.
 */
@Composable
private fun InfoText(text: String) {
    Text(text = text, color = fontColor001, fontSize = 14.sp)
}

/**
 * A 1dp full-width line placed between rows inside one card.
 */
@Composable
private fun InfoDivider() {
    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(divider))
}
