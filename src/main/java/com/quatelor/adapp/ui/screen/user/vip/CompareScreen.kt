/*
 * Shows a fixed comparison table of free versus VIP benefits, with a back button that pops the
 * navigation stack. CompareScreen watches the view model's loading flag and, once it is false,
 * draws a header card and then a body card built from compareItems, passing each entry to
 * CompareRow. CompareRow decides, cell by cell, whether to print the entry's text or a check or
 * cross icon, so the fields of each CompareItem decide how its row looks.
 */
package com.quatelor.adapp.ui.screen.user.vip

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.quatelor.adapp.ui.theme.VIPGold
import com.quatelor.adapp.ui.theme.VIPGoldDark
import com.quatelor.adapp.ui.theme.surface
import com.quatelor.adapp.ui.theme.textPrimary
import com.quatelor.adapp.ui.theme.textSecondary

/**
 * Fixed rows of the table, drawn in this order. Entries that name only vipHas rely on
 * CompareItem's defaults for their other fields. The free text is shown only when freeHas is true,
 * so in those entries it may never appear.
 */
private val compareItems = listOf(
    CompareItem("视频生成", "每日限免次数", "不限次数", true, true),
    CompareItem("4K高清画质", "不支持", "支持", vipHas = true),
    CompareItem("无水印导出", "带水印", "无水印", vipHas = true),
    CompareItem("专属模板库", "基础模板", "全部模板", true, true),
    CompareItem("高阶创作（小说推文/动漫短片）", "不支持", "支持", vipHas = true),
    CompareItem("专业模式", "不支持", "支持", vipHas = true),
    CompareItem("优先生成通道", "普通排队", "优先排队", true, true),
    CompareItem("灵感值", "无", "开通即赠", vipHas = true),
    CompareItem("客服优先响应", "标准响应", "优先响应", true, true),
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompareScreen(navController: NavController, model: CompareViewModel = viewModel()) {
    // collectAsState recomposes the screen each time the view model's isLoading flow emits. While
    // it is true, a centred spinner replaces the whole table.
    val isLoading by model.isLoading.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("权益对比", color = textPrimary) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surface)
            )
        },
        containerColor = surface,
    ) { padding ->
        if (isLoading) {
            // padding(padding) keeps the spinner clear of the top app bar inset that Scaffold
            // supplies.
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
        } else {
            // The Scaffold insets are applied first, then the 22dp side margins. verticalScroll
            // lets the nine-row table scroll on short screens.
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(padding).padding(horizontal = 22.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // 表格内容
                val radius = 10.dp
                Spacer(modifier = Modifier.height(radius))
                // Header and body are two cards that share one radius. This one rounds only the
                // top corners and the next only the bottom ones, so together they read as a single
                // rounded table.
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(topStart = radius, topEnd = radius), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The 1.4/1/1 weights and the 16dp start padding must match those in
                        // CompareRow, or the header labels drift out of line with the columns
                        // below.
                        Text("权益", color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1.4f).padding(start = 16.dp))
                        Text("免费用户", color = textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.weight(1f))
                        Text("VIP会员", color = VIPGoldDark, fontSize = 13.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, modifier = Modifier.weight(1f))
                    }
                }
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(bottomEnd = radius, bottomStart = radius), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                    // forEachIndexed supplies the index needed to skip the divider after the last
                    // row. With the nine current entries, that gives eight dividers.
                    compareItems.forEachIndexed { index, item ->
                        CompareRow(item = item)
                        if (index < compareItems.lastIndex) {
                            HorizontalDivider(color = Color(0xFFF5F5F5))
                        }
                    }
                }

                Spacer(modifier = Modifier.height(30.dp))
            }
        }
    }
}
/**
 * Draws one table row in three weighted columns: feature name, free-user cell and VIP cell, each
 * cell centred in its share of the width.
 */
@Composable
private fun CompareRow(item: CompareItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            item.feature, color = textPrimary,
            fontSize = 13.sp,
            modifier = Modifier.weight(1.4f).padding(start = 16.dp),
        )
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            // The free cell prints its text only when freeHas is true. Otherwise the text is
            // ignored and a grey cross is drawn.
            if (item.freeHas) {
                Text(item.free, color = textSecondary, fontSize = 12.sp, textAlign = TextAlign.Center)
            } else {
                Icon(Icons.Default.Close, contentDescription = null, tint = Color(0xFFCCCCCC), modifier = Modifier.size(18.dp))
            }
        }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            if (item.vipHas) {
                // Exact string match against a fixed set of VIP labels, where a match draws a gold
                // check instead of the label. Every vip value in compareItems is in this set, so
                // each VIP cell currently shows a check. A new label outside the set would be
                // printed as gold text, so renaming a label here or in compareItems changes which
                // form appears.
                val isFullCheck = item.vip == "支持" || item.vip == "不限次数" || item.vip == "全部模板" || item.vip == "无水印" || item.vip == "优先排队" || item.vip == "开通即赠" || item.vip == "优先响应"
                if (isFullCheck) {
                    Icon(Icons.Default.Check, contentDescription = null, tint = VIPGold, modifier = Modifier.size(20.dp))
                } else {
                    Text(item.vip, color = VIPGoldDark, fontSize = 12.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
                }
            } else {
                // Same grey cross as the free column, drawn for entries whose vipHas is false, in
                // which case the vip text is not shown.
                Icon(Icons.Default.Close, contentDescription = null, tint = Color(0xFFCCCCCC), modifier = Modifier.size(18.dp))
            }
        }
    }
}
