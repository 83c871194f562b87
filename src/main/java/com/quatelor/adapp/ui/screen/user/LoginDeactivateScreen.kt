/*
 * Shows what deleting the account will do and walks the user through agreeing to the terms and
 * confirming before the view model's deactivate call runs. Whether the agreement and confirm
 * dialogs are open, and the loading flag, come from the view model as collected state. Only the
 * checkbox flag lives in the screen itself. The deactivate button never deletes anything directly:
 * it opens the agreement dialog, which leads to the confirm dialog, whose confirm button finally
 * calls deactivate. On success the screen shows a toast and returns to the main tabs with the
 * whole back stack cleared.
 */
package com.quatelor.adapp.ui.screen.user

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.quatelor.adapp.ui.components.AgreementCheckbox
import com.quatelor.adapp.ui.components.AgreementItem
import com.quatelor.adapp.ui.components.MyButton
import com.quatelor.adapp.ui.theme.divider
import com.quatelor.adapp.ui.theme.fontColor002
import com.quatelor.adapp.ui.theme.surface
import com.quatelor.adapp.ui.theme.textPrimary
import com.quatelor.adapp.util.ToastUtil

/**
 * The default view model comes from viewModel(), so it is scoped to the nearest owner and its
 * dialog flags outlive recomposition of this function.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginDeactivateScreen(
    navController: NavController,
    model: LoginDeactivateViewModel = viewModel(),
) {
    val context = LocalContext.current
    // Drives the button's loading state while the deactivate request is in flight.
    val isDeactivating by model.isDeactivating.collectAsState()
    val showConfirmDialog by model.showConfirmDialog.collectAsState()
    val showAgreementDialog by model.showAgreementDialog.collectAsState()
    // Held with remember, not rememberSaveable, so it starts false again when the activity is
    // recreated, while the dialog flags in the view model persist.
    var isAgreementChecked by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("注销说明", color = textPrimary) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // A text glyph stands in for a back arrow icon; tapping it pops one entry
                        // off the back stack.
                        Text("‹", color = textPrimary, style = MaterialTheme.typography.headlineMedium)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surface),
            )
        },
        containerColor = surface,
    ) { padding ->
        val appName = "AI创作助手"
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = "您申请的注销“$appName”账号相关的信息和数据，为了保障您的账号安全，请仔细阅读账户注销的影响：",
                color = fontColor002,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = surface),
            ) {
                // Each call draws one titled row inside the card, with a divider below it by
                // default.
                DeactivateImpactRow("账号注销", "注销后，此昵称和账号信息将恢复到最初状态，不可恢复")
                DeactivateImpactRow("关联社交账号解绑", "原注册第三方如微信可解除与第三方的应用授权")
                DeactivateImpactRow("设备授权解除", "注销后，本账号信息在所有客户端（包含移动端和PC端）的登录状态全部清除")
                DeactivateImpactRow("重要操作记录清空", "您所有的重要操作记录将被清空，不可恢复")
                // The last row turns its divider off so the card does not end with a stray line.
                DeactivateImpactRow("相关资源和权益将全部清空", "账户下相关的资源和权利全部消失，不可恢复", showDivider = false)
            }

            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                AgreementCheckbox(
                    isActive = isAgreementChecked,
                    agreementList = listOf(
                        AgreementItem(5, "账号注销协议", "https://agreement.example/#/loginDeactivateVue"),
                    ),
                    // Unchecking does not clear the flag; it asks for the agreement again instead
                    onCheckChange = { checked ->
                        if (!checked) {
                            // Reopening the agreement dialog here means the only way the flag
                            // changes after this is the dialog's agree button, which sets it true
                            // again.
                            model.showAgreementDialog()
                        } else {
                            // Nothing in this screen ever sets the flag back to false.
                            isAgreementChecked = true
                        }
                    },
                    onAgreementClick = { item ->
                        val encodedUrl = Uri.encode(item.url)
                        navController.navigate("web_page/$encodedUrl/${item.name}")
                    },
                )

                MyButton(
                    btnText = "注销账号",
                    isLoading = isDeactivating,
                    onClick = {
                        if (!isAgreementChecked) {
                            // Without the agreement, tapping the button only asks for it; it
                            // cannot reach deactivation.
                            model.showAgreementDialog()
                        } else {
                            // Even when already agreed, a second confirmation dialog stands
                            // between the tap and the request.
                            model.showConfirmDialog()
                        }
                    },
                )
            }
        }
    }

    if (showAgreementDialog) {
        // Agreeing marks the checkbox, closes this dialog and opens the confirm dialog in one
        // step, so the user goes straight on to confirmation.
        AlertDialog(
            onDismissRequest = { model.dismissAgreementDialog() },
            confirmButton = {
                TextButton(onClick = {
                    isAgreementChecked = true
                    model.dismissAgreementDialog()
                    model.showConfirmDialog()
                }) { Text("同意") }
            },
            dismissButton = {
                TextButton(onClick = { model.dismissAgreementDialog() }) { Text("取消") }
            },
            title = { Text("请先勾选上方协议") },
            text = { Text("注销账号前，需要您同意账号注销协议，继续完成账号注销流程。") },
        )
    }

    if (showConfirmDialog) {
        // The confirm button calls deactivate but not dismissConfirmDialog, so whether this dialog
        // closes on error is up to the view model.
        AlertDialog(
            onDismissRequest = { model.dismissConfirmDialog() },
            confirmButton = {
                TextButton(onClick = {
                    model.deactivate(
                        onSuccess = {
                            ToastUtil.show(context, "注销成功")
                            navController.navigate("main_tabs") {
                                // Popping up to the graph root, inclusive, clears every earlier
                                // entry, so back cannot return to screens of the deleted account.
                                popUpTo(0) { inclusive = true }
                            }
                        },
                        onError = { msg -> ToastUtil.show(context, msg) },
                    )
                }) { Text("确认注销") }
            },
            dismissButton = {
                TextButton(onClick = { model.dismissConfirmDialog() }) { Text("取消") }
            },
            title = { Text("确认注销账号") },
            text = { Text("请确认您已知晓上述影响，注销成功后不可恢复。") },
        )
    }
}

/**
 * Draws one impact entry: a title and description stacked in a fixed-height block, then an
 * optional inset divider.
 */
@Composable
private fun DeactivateImpactRow(
    title: String,
    description: String,
    showDivider: Boolean = true,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed 78 dp height keeps every row the same size, and centered arrangement splits
        // the spare space above and below the two texts.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp)
                .padding(start = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = textPrimary,
                fontSize = 15.sp,
            )
            // Sets the gap between title and description; the outer row height does not grow with
            // it.
            Spacer(Modifier.height(10.dp))
            Text(
                text = description,
                color = fontColor002,
                fontSize = 13.sp,
            )
        }
        // The divider uses the same 20 dp horizontal inset as the text, so it lines up with the
        // text edges instead of running to the card edges.
        if (showDivider) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .height(1.dp)
                    .background(divider),
            )
        }
    }
}
