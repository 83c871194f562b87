/*
 * Shows the user's submitted feedback as a scrolling list of cards. It reads two state flows from
 * FeedBackListViewModel. A spinner shows while loading, an empty-state text shows when nothing is
 * loading and the list is empty, and otherwise the cards show. Each card maps the stored type
 * value back to its label through feedBackTypes, then shows the status, the text, the image
 * thumbnails and the creation time.
 */
package com.quatelor.adapp.ui.screen.user.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.quatelor.adapp.ui.theme.background
import com.quatelor.adapp.ui.theme.surface
import com.quatelor.adapp.ui.theme.textPrimary
import com.quatelor.adapp.ui.theme.textSecondary

/**
 * 反馈进度列表：加载中显示进度，无反馈时显示空状态
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedBackListScreen(navController: NavController, model: FeedBackListViewModel = viewModel()) {
    // collectAsState recomposes the screen on every new list the view model emits.
    val feedList by model.feedList.collectAsState()
    // Loading wins over data: while this is true the list stays hidden, even if an earlier list is
    // still held.
    val isLoading by model.isLoading.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("进度查询", color = textPrimary) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = background),
            )
        },
        containerColor = background,
    ) { padding ->
        if (isLoading || feedList.isEmpty()) {
            // One centered box serves both the spinner and the empty text, so both sit in the
            // middle of the area below the top bar.
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                // This is reached when loading, or when not loading and the list is empty. Only
                // the second case shows the empty text.
                if (isLoading) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                } else {
                    Text("暂无反馈记录", color = textSecondary, fontSize = 14.sp)
                }
            }
        } else {
            // The outer padding keeps cards below the top bar. The horizontal 16.dp insets the
            // cards from the screen edges, and the cards are spaced 10.dp apart.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // No key is given, so items are tracked by position. A reordered list recomposes
                // cards by index rather than by record.
                items(feedList) { item ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        colors = CardDefaults.cardColors(containerColor = surface),
                    ) {
                        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The type label takes weight(1f), so it fills the spare width and
                            // pushes the status text to the right edge.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // 类型值映射回提交页的类型名称
                                Text(
                                    text = feedBackTypes.firstOrNull { it.value == item.type }?.label ?: item.type,
                                    color = textPrimary,
                                    fontSize = 16.sp,
                                    modifier = Modifier.weight(1f),
                                )
                                // The status is shown as the raw string from the record, with no
                                // mapping.
                                Text(item.status, color = textSecondary, fontSize = 13.sp)
                            }
                            Text(item.text, color = textPrimary, fontSize = 14.sp)
                            // 图片地址以逗号连接
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // An empty images string splits to a single empty entry, and the
                                // filter drops it, so no thumbnails are drawn. "a,,b," gives "a"
                                // and "b". Spaces are not trimmed, so "a, b" yields " b" as a URL.
                                item.images.split(",").filter { it.isNotEmpty() }.forEach { url ->
                                    AsyncImage(
                                        model = url,
                                        contentDescription = null,
                                        modifier = Modifier.size(48.dp).clip(RoundedCornerShape(5.dp)),
                                        contentScale = ContentScale.Crop,
                                    )
                                }
                            }
                            // createTime is shown as received, with no date formatting.
                            Text(item.createTime, color = textSecondary, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}
