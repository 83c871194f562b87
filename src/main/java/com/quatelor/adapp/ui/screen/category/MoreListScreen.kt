/*
 * Shows the full resource list of one category as a two-column staggered grid under a custom back
 * header. The node comes from the view model once, with a fallback built from the route arguments.
 * A coroutine watches the grid's scroll flag: it clears the visible-id set when scrolling starts
 * and rebuilds it from the laid-out item keys 80 ms after scrolling stops. Each card reads that
 * set and the live scroll flag to decide whether its preview is paused or active, and a tap opens
 * the resource detail page with the node and the card's index.
 */
package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.quatelor.adapp.data.model.CategoryNode
import com.quatelor.adapp.ui.components.ShowCard
import com.quatelor.adapp.ui.theme.background
import com.quatelor.adapp.ui.theme.textPrimary
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 分类资源更多列表页
 *
 * 展示某一分类下的完整资源列表。
 *
 * 入参：
 *   - categoryId：读不到停泊节点时，用于兜底构造节点的分类 ID。
 *   - title：节点标题为空时展示的标题。
 *
 * 列表数据来源：从 [CategoryViewModel.readMoreListNode] 读取「停泊节点」；读不到时用路由上的
 * [categoryId] 和 [title] 兜底构造一份节点，此时列表为空。
 *
 * 布局：自定义返回头部 + LazyVerticalStaggeredGrid（两列）的资源卡片网格，卡片使用 [ShowCard]，
 * 点击跳转资源详情页。滚动中清空可视卡片集合，停止滚动后只让可视区内的卡片播放预览。
 */
@Composable
fun MoreListScreen(
    navController: NavController,
    categoryId: String,
    title: String,
    viewModel: CategoryViewModel = viewModel(),
) {
    // remember has no keys, so readMoreListNode runs only on first composition and recompositions
    // reuse the same node.
    val node = remember { viewModel.readMoreListNode() } ?: CategoryNode(categoryId = categoryId, title = title)
    // A null list becomes an empty one, which sends the content to the empty state instead of the
    // grid.
    val fullList = node.list.orEmpty()

    val gridState = rememberLazyStaggeredGridState()
    // 可视卡片以资源 id 作为 key 比对：滚动中清空集合；滚动停止后根据当前可视区域算出可视卡片 id 集合，
    // 仅可视区内的卡片播放预览。
    val isGridScrolling by remember { derivedStateOf { gridState.isScrollInProgress } }
    // The set is empty at first, but snapshotFlow emits the initial false flag, so 80 ms after
    // first layout it is filled from the cards on screen without any scroll.
    var visibleIds by remember { mutableStateOf<Set<String>>(emptySet()) }
    // Keyed on gridState, the effect restarts only if the state object changes, and it is
    // cancelled when the screen leaves composition.
    LaunchedEffect(gridState) {
        snapshotFlow { gridState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { scrolling ->
                if (scrolling) {
                    // 滚动开始即清空可视区
                    visibleIds = emptySet()
                } else {
                    // 稍微等待布局稳定后再算可视卡片
                    delay(80)
                    // Keys are cast to String and anything else is dropped, so a card counts as
                    // visible only when its String id matches a grid key. If the grid is not
                    // shown, the set stays empty.
                    visibleIds = gridState.layoutInfo.visibleItemsInfo
                        .mapNotNull { it.key as? String }
                        .toSet()
                }
            }
    }

    // The Scaffold's inner padding is applied to the content Box, so the grid starts below the 57
    // dp header and the status bar.
    Scaffold(
        topBar = {
            // 自定义头部：背景延伸到状态栏区域，内容推到状态栏下方；标题相对整个 Box 居中，
            // 返回按钮放在左上角。
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(background)
                    .statusBarsPadding()
                    .height(57.dp),
            ) {
                // The title falls back to the route title when the node's is empty. The 56 dp
                // padding on both sides keeps the centred text clear of the back button, which
                // ends 30 dp from the left (16 + 14).
                Text(
                    text = node.title.ifEmpty { title },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(horizontal = 56.dp),
                    fontSize = 18.sp,
                    color = textPrimary,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
                // The clickable area is the 14 dp box itself, 16 dp in from the top-left of the
                // header.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 16.dp, top = 16.dp)
                        .size(14.dp)
                        .clickable { navController.popBackStack() },
                ) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "返回",
                        modifier = Modifier.size(14.dp),
                        tint = textPrimary,
                    )
                }
            }
        },
        containerColor = background,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The grid is composed only when there are items.
            if (fullList.isEmpty()) {
                EmptyState(message = "暂无资源")
            } else {
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    verticalItemSpacing = 10.dp,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Items are keyed by resource id, so cards keep their state when the list
                    // changes. Lazy grid keys must be unique. The index is passed on to the detail
                    // page.
                    itemsIndexed(fullList, key = { _, r -> r.id }) { index, resource ->
                        // 只有可视区（滚动停稳后）内的卡片播放预览
                        val isVisible = resource.id in visibleIds
                        // The two flags move on different clocks. videoPaused follows the scroll
                        // flag at once, but videoActive changes only 80 ms after a stop. So for
                        // that short wait no card is active, and after it only the cards on screen
                        // play.
                        ShowCard(
                            dataInfo = resource,
                            goPage = { navigateToResourceDetail(navController, node, index, viewModel) },
                            videoPaused = isGridScrolling,
                            videoActive = isVisible,
                        )
                    }
                }
            }
        }
    }
}
