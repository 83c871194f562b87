/*
 * Renders the About page from AboutUsViewModel state. It shows a loading spinner, an empty message
 * when no product info has arrived, or the product details with logo, version, description and
 * company. Tapping the filing label asks the view model to raise a flag, and the dialog at the
 * bottom shows the ICP number while that flag is true. The screen holds no state of its own; every
 * change goes through the view model and comes back through its flows.
 */
package com.quatelor.adapp.ui.screen.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.quatelor.adapp.R
import com.quatelor.adapp.ui.theme.fontColor002
import com.quatelor.adapp.ui.theme.surface
import com.quatelor.adapp.ui.theme.textPrimary
import com.quatelor.adapp.ui.theme.textSecondary

/**
 * 关于我们：产品信息来自服务端，底部“备案信息”打开备案号弹窗
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutUsScreen(navController: NavController, model: AboutUsViewModel = viewModel()) {
    // collectAsState recomposes on each emission of the view model's state flows; all three are
    // read together to choose what to draw.
    val productInfo by model.productInfo.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val showBeianDialog by model.showBeianDialog.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("关于我们", color = textPrimary) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surface),
            )
        },
        containerColor = surface,
    ) { padding ->
        val info = productInfo
        // The checks run in order, so loading wins even when older info is present; info is a
        // local copy because a delegated property cannot be smart-cast after the null check.
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            if (isLoading) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            } else if (info == null) {
                Text("暂无产品信息", color = textSecondary, fontSize = 14.sp)
            } else {
                // Fills the padded area so the weighted spacer below can push the last items to
                // the bottom; items sit 10dp apart and are centered.
                Column(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Leaves 40dp above the logo; the image model is either the logo URL or, when
                    // that is empty, the launcher icon resource id, which Coil loads directly.
                    Spacer(Modifier.height(40.dp))
                    // 无 logo 时显示应用图标
                    AsyncImage(
                        model = info.logo.ifEmpty { R.mipmap.ic_launcher },
                        contentDescription = info.productName,
                        placeholder = painterResource(R.mipmap.ic_launcher),
                        modifier = Modifier.size(80.dp).clip(RoundedCornerShape(16.dp)),
                    )
                    Text(info.productName, color = textPrimary, fontSize = 18.sp)
                    // The version is shown as received after a fixed label, so an empty version
                    // leaves only the label.
                    Text("版本 ${info.version}", color = textSecondary, fontSize = 13.sp)
                    Text(info.description, color = fontColor002, fontSize = 13.sp, lineHeight = 20.sp, textAlign = TextAlign.Center)
                    // Takes all spare height in the column, moving the filing link and company
                    // name to the bottom above a 30dp gap.
                    Spacer(Modifier.weight(1f))
                    // The tap only calls showBeianDialog; the dialog appears once the
                    // showBeianDialog flow emits true.
                    Text(
                        text = "备案信息",
                        color = textSecondary,
                        fontSize = 13.sp,
                        modifier = Modifier.clickableNoRipple { model.showBeianDialog() },
                    )
                    Text(info.companyName, color = fontColor002, fontSize = 12.sp)
                    Spacer(Modifier.height(30.dp))
                }
            }
        }
    }

    // Placed outside the Scaffold; dismissing by back or outside tap and pressing confirm both
    // call dismissBeianDialog, and a null productInfo shows an empty number through orEmpty.
    if (showBeianDialog) {
        AlertDialog(
            onDismissRequest = { model.dismissBeianDialog() },
            confirmButton = {
                TextButton(onClick = { model.dismissBeianDialog() }) { Text("确定") }
            },
            title = { Text("备案信息") },
            text = { Text("ICP备案号：${productInfo?.icp.orEmpty()}") },
        )
    }
}
