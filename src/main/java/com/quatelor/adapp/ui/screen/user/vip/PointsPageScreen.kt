/*
 * Shows a dark points page with one information card. The top bar uses PointsPageBackButton on the
 * left and PointsRecordsButton in the actions slot, and both receive the NavController. The page
 * has no state of its own.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**
 * 购买点数页：右上角“消费记录”进入点数明细，下方为灵感值说明。
 * 标题（以 currentComposer 直接调用）与说明卡片取自 ComposableSingletonsPointsPageScreenKt
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PointsPageScreen(navController: NavController) {
    // The same container color is set on the Scaffold and the TopAppBar, so the bar and the page
    // read as one dark surface.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { ComposableSingletonsPointsPageScreenKt.titleText(currentComposer, 0) },
                // 返回图标未着色，取导航图标颜色（白色）
                navigationIcon = { PointsPageBackButton(navController) },
                actions = { PointsRecordsButton(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF0B0A0F), navigationIconContentColor = Color.White),
            )
        },
        containerColor = Color(0xFF0B0A0F),
    ) { padding ->
        Card(
            modifier = Modifier.padding(padding).padding(16.dp).fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0x1AFFFFFF)),
            content = ComposableSingletonsPointsPageScreenKt.infoCardContent,
        )
    }
}
