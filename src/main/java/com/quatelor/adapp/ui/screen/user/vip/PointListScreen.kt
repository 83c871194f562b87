/*
 * Lists point-change records from PointListViewModel. Like the feedback list, it shows a spinner
 * while loading, an empty-state text when not loading and the list is empty, and otherwise one row
 * per record. Each row has the table name and creation time on the left, the amount on the right,
 * and a 1.dp divider below it. Both the top bar and the page use the surface color.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.quatelor.adapp.ui.theme.divider
import com.quatelor.adapp.ui.theme.surface
import com.quatelor.adapp.ui.theme.textPrimary
import com.quatelor.adapp.ui.theme.textSecondary

/**
 * 点数明细：加载中显示进度，无记录时显示空状态。
 * 标题与返回图标取自 ComposableSingletonsPointListScreenKt（以 currentComposer 直接调用）
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PointListScreen(navController: NavController, model: PointListViewModel = viewModel()) {
    // Each emission of the records flow recomposes the list.
    val records by model.records.collectAsState()
    val isLoading by model.isLoading.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ComposableSingletonsPointListScreenKt.titleText(currentComposer, 0) },
                navigationIcon = {
                    IconButton(
                        onClick = { navController.popBackStack() },
                        content = { ComposableSingletonsPointListScreenKt.backIcon(currentComposer, 0) },
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surface),
            )
        },
        containerColor = surface,
    ) { padding ->
        if (isLoading || records.isEmpty()) {
            // The loading flag takes precedence: records already held are hidden until loading
            // ends.
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                if (isLoading) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                } else {
                    Text("暂无记录", color = textSecondary, fontSize = 14.sp)
                }
            }
        } else {
            // The list has no spacing between items; the vertical row padding and the divider
            // boxes separate them.
            LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
                // Items are keyed by position, because no key is given.
                items(records) { record ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        /**
                         * weight(1f) lets the name-and-date column take all spare width, keeping
                         * the amount flush right.
                         */
                        Column(modifier = Modifier.weight(1f)) {
                            Text(record.tableName, color = textPrimary, fontSize = 15.sp)
                            Text(record.createdAt, color = textSecondary, fontSize = 12.sp)
                        }
                        /**
                         * num is displayed as a string, exactly as received; sign and formatting
                         * come from the data.
                         */
                        Text(record.num, color = textPrimary, fontSize = 15.sp)
                    }
                    // A divider follows every row, including the last one.
                    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(divider))
                }
            }
        }
    }
}
