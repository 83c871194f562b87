/*
 * Shows a category browser: a row of category tabs at the top, and for the selected tab a vertical
 * list of subcategory sections, each with a horizontal row of resource cards. CategoryScreen
 * collects the view model's state and picks a loading, error, empty or content branch. It sends
 * tab selection, "more" clicks and resource clicks back to the view model before navigating.
 * CategoryTabContent keeps a list state for each category and each subcategory row, and recomputes
 * which video ids may play whenever the outer list or any row starts or stops scrolling. A video
 * card is paused while the outer list scrolls, or when its id is not in that active set.
 */
package com.quatelor.adapp.ui.screen.category

import android.net.Uri
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.quatelor.adapp.data.model.CategoryNode
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.ui.theme.background
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.fontColor002
import com.quatelor.adapp.ui.theme.primary
import com.quatelor.adapp.ui.theme.textSecondary
import com.quatelor.adapp.util.findViewModelStoreOwner
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun CategoryScreen(
    navController: NavController,
    model: CategoryViewModel = run {
        // 使用 Activity 级别的 ViewModelStoreOwner
        val context = LocalContext.current
        // The owner lookup is remembered per context, so it runs again only when the context
        // changes. viewModel(owner) returns the instance held in that owner's store, so anything
        // else that uses the same owner gets the same view model.
        val owner = remember(context) { context.findViewModelStoreOwner() }
        viewModel(owner)
    }
) {
    val state by model.categoryState.collectAsState()

    // 首次进入时加载分类数据
    LaunchedEffect(Unit) {
        // A Unit key runs this once each time the screen enters composition, not on every
        // recomposition.
        model.loadCategoryData()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
    ) {
        // Branch order matters. Loading and error take over the screen only while cateList is
        // empty, so a reload that runs while tabs already exist still shows the content. For
        // example, isLoading with three tabs falls through to else.
        when {
            state.isLoading && state.cateList.isEmpty() -> {
                // 初始加载中
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = primary)
                }
            }

            // The error text is shown with a retry button. If error is somehow null here, the
            // fallback message is used.
            state.error != null && state.cateList.isEmpty() -> {
                // 加载失败且无数据
                EmptyState(
                    message = state.error ?: "加载失败",
                    onRetry = { model.loadCategoryData() }
                )
            }

            // Reached when the list is empty and neither loading nor an error applies. A retry is
            // still offered.
            state.cateList.isEmpty() -> {
                // 无数据
                EmptyState("暂无分类数据") {
                    model.loadCategoryData()
                }
            }

            else -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Box(
                        modifier = Modifier
                            .statusBarsPadding()
                            .fillMaxWidth(), contentAlignment = Alignment.TopStart
                    ) {
                        TopHead(
                            tabs = state.cateList,
                            current = state.currentTab
                        ) { model.selectTab(it) }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // getOrNull leaves the area under the tabs blank instead of throwing when
                    // currentTab is out of range. In the resource click, indexOfFirst gives -1 for
                    // an id not in sub.list, and coerceAtLeast turns that into 0, the first item.
                    // In the "more" click the node is stored in the view model before navigating,
                    // and Uri.encode keeps a title containing "/" or spaces from breaking the
                    // route.
                    state.cateList.getOrNull(state.currentTab)?.let { node ->
                        CategoryTabContent(
                            node = node,
                            onMoreClick = {
                                model.saveMoreListNode(it)
                                navController.navigate("more_list/${it.categoryId}/${Uri.encode(it.title)}")
                            },
                            onResourceClick = { sub, item ->
                                val list = sub.list ?: emptyList()
                                val index = list.indexOfFirst { it.id == item.id }
                                    .coerceAtLeast(0)
                                navigateToResourceDetail(navController, sub, index, model)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun TopHead(
    tabs: List<CategoryNode>,
    current: Int,
    onTabSelected: (Int) -> Unit
) {
    // Every tab gets this fixed width. The strip width, the tap targets and the indicator offset
    // are all multiples of it, so they stay aligned.
    val itemWidthDp = 100.dp
    // The offset steps by itemWidthDp so the indicator lands under the selected tab, e.g. tab 2
    // slides to 200 dp.
    val translateXDp = animateDpAsState(
        targetValue = itemWidthDp * current,  // 滑动位移
        animationSpec = tween(300, easing = LinearEasing),     // 动画
        label = "topHeadTranslate"
    )

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The strip is as wide as all tabs together, e.g. 4 tabs give 400 dp, and the outer box
        // centers it.
        Box(modifier = Modifier
            .width((itemWidthDp.value * tabs.size).dp)
            .height(36.dp)
            .clip(RoundedCornerShape(36.dp)), contentAlignment = Alignment.TopStart) {
            // The titles are pushed up 10 dp from the bottom so they sit above the 4 dp indicator
            // bar drawn at the bottom edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart)
                    .padding(bottom = 10.dp)
                ,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                tabs.forEachIndexed { index, tab ->
                    Text(
                        text = tab.title,
                        modifier = Modifier
                            .width(itemWidthDp)
                            .clickable {
                                // Only the index is reported. The highlight color changes after
                                // the view model updates currentTab and the new state is
                                // collected.
                                onTabSelected(index)
                            },
                        color = if (index == current) primary else fontColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                };
            }

            // A slot one tab wide slides by translateXDp and centers a 20×4 dp bar. The bar's
            // center therefore ends at 50 dp + 100 dp × current.
            Box(
                modifier = Modifier
                    .width(itemWidthDp)
                    .offset(x = translateXDp.value, y = 0.dp)
                    .align(Alignment.BottomStart),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .width(20.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(primary)
                )
            }
        }


    }
}

/**
 * 根据可见子分类列表计算应持续播放的视频ID。
 * 排除正在滚动的rowState——它们快速闪过的item不算"可见"。
 */
internal fun recomputeActiveVideo(
    state: LazyListState,
    rowStates: SnapshotStateMap<String, LazyListState>,
    activeIds: MutableState<Set<String>>
) {
    val ids = mutableSetOf<String>()
    for (visible in state.layoutInfo.visibleItemsInfo) {
        // Outer list keys are subcategory categoryIds, the same keys rowStates uses. Items without
        // a String key are skipped.
        val key = visible.key as? String ?: continue
        val rowState = rowStates[key] ?: continue
        // A row that is still scrolling adds none of its items.
        if (rowState.isScrollInProgress) continue
        rowState.layoutInfo.visibleItemsInfo.forEach { ri ->
            (ri.key as? String)?.let { ids.add(it) }
        }
    }
    // The whole set is replaced, so readers of activeIds.value recompose. For example, with
    // visible row A idle showing x and y, and row B scrolling, the result is {x, y}.
    activeIds.value = ids
}

@Composable
private fun CategoryTabContent(
    node: CategoryNode,
    onMoreClick: (CategoryNode) -> Unit,
    onResourceClick: (CategoryNode, DataResource) -> Unit
) {
    // 列表状态：按分类缓存，跨 tab 切换保留
    val listStates = remember {
        // Because this remember has no key, the map outlives tab switches. Keying by categoryId
        // keeps each tab's scroll position when the user returns to it.
        mutableStateMapOf<String, LazyListState>()
    }
    val listState = listStates.getOrPut(node.categoryId) { LazyListState() }

    // 所有子行的 LazyListState 映射
    val rowStates = remember { mutableStateMapOf<String, LazyListState>() }

    // 视频激活集合：可见且所在子行未在滚动的子项
    val activeVideoIds = remember { mutableStateOf<Set<String>>(emptySet()) }

    // 当前滚动状态
    val isScrolling by remember {
        derivedStateOf { listState.isScrollInProgress }
    }

    // 列表滚动状态变化时重算激活视频
    LaunchedEffect(listState) {
        // snapshotFlow emits the current value when collection starts, so the set is computed once
        // at launch. After that, distinctUntilChanged recomputes only when scrolling starts or
        // stops.
        snapshotFlow { listState.isScrollInProgress }
            .distinctUntilChanged()
            .collect {
                recomputeActiveVideo(listState, rowStates, activeVideoIds)
            }
    }

    // 子行滚动状态变化时重算激活视频
    for ((id, rowState) in rowStates) {
        // rowStates is snapshot state, so a row added while the items are composed recomposes this
        // loop and launches an effect for it. Keying by id and state restarts the effect if either
        // changes.
        LaunchedEffect(id, rowState) {
            snapshotFlow { rowState.isScrollInProgress }
                .distinctUntilChanged()
                .collect {
                    recomputeActiveVideo(listState, rowStates, activeVideoIds)
                }
        }
    }

    if (!node.children.isNullOrEmpty()) {
        // 底部留白：底部导航区域 + navigationBars inset
        val navigationBarBottom = androidx.compose.foundation.layout.WindowInsets.navigationBars
            .asPaddingValues().calculateBottomPadding()
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            state = listState,
            contentPadding = PaddingValues(
                bottom = 80.dp + 16.dp + 24.dp + navigationBarBottom
            ),
            verticalArrangement = Arrangement.spacedBy(15.dp),
        ) {
            // categoryId serves as the item identity and is also the key that recomputeActiveVideo
            // uses to find each row's state.
            items(
                items = node.children ?: emptyList(),
                key = { it.categoryId }
            ) { item ->
                // 横向子分类
                val rowState = rowStates.getOrPut(item.categoryId) { LazyListState() }
                // videoPaused pauses every video in the tab while the outer list scrolls.
                // activeVideoIds further limits playback to items in idle, visible rows.
                SubCategorySection(
                    node = item,
                    state = rowState,
                    onMoreClick = { onMoreClick(item) },
                    onResourceClick = { onResourceClick(item, it) },
                    videoPaused = isScrolling,
                    activeVideoIds = activeVideoIds.value
                )
            }
        }
    } else {
        EmptyState("该分类暂无内容")
    }
}

@Composable
fun SubCategorySection(
    node: CategoryNode,
    state: LazyListState,
    onMoreClick: () -> Unit,
    onResourceClick: (DataResource) -> Unit,
    videoPaused: Boolean = false,
    activeVideoIds: Set<String> = emptySet()
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onMoreClick() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = node.title,
                color = fontColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                modifier = Modifier
            ) {

                Text(
                    text = "全部",
                    color = fontColor002,
                    fontSize = 12.sp
                )

                Image(
                    painter = painterResource(id = com.quatelor.adapp.R.drawable.baseicon_left),
                    contentDescription = "全部",
                    modifier = Modifier
                        .height(10.dp)
                    ,
                    colorFilter = ColorFilter.tint(fontColor002)
                )
            }

        }

        // The picks are re-shuffled only when node.list changes by equality, so recomposition
        // keeps the same order. At most ten items are shown.
        val picks = remember(node.list) {
            shuffle(node.list ?: emptyList()).take(10)
        }
        // With no picks no row is drawn, though the row state created for it stays in rowStates.
        if (picks.isNotEmpty()) {
            LazyRow(
                state = state,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items(
                    items = picks,
                    key = { it.id }
                ) { item ->
                    when (item.assetType) {
                        "graphic" -> {
                            // Graphic cards scale their width by assetRatio, e.g. a ratio of 1.5
                            // gives 240 dp.
                            CategoryCard(
                                width = 160.dp * item.assetRatio,
                                item = item,
                            ) {
                                onResourceClick(it)
                            }
                        }

                        "video" -> {
                            // Video cards keep a 160 dp width and scale their height, e.g. a ratio
                            // of 2.0 gives 180 dp. A card is paused if the outer list is scrolling
                            // or its id is not active, such as when its own row is mid-scroll.
                            CategoryVideoCard(
                                width = 160.dp,
                                height = 90.dp * item.assetRatio,
                                item = item,
                                paused = videoPaused || item.id !in activeVideoIds
                            ) {
                                onResourceClick(it)
                            }
                        }

                        else -> {
                            // Any other assetType gets a fixed 160 dp card.
                            CategoryCard(
                                width = 160.dp,
                                item = item
                            ) {
                                onResourceClick(it)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun EmptyState(
    message: String = "暂无数据",
    onRetry: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        androidx.compose.foundation.layout.Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = message,
                color = textSecondary,
                fontSize = 14.sp
            )
            // The retry button appears only when a callback is passed. CategoryTabContent's empty
            // state passes none.
            if (onRetry != null) {
                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(primary)
                        .clickable { onRetry() }
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "重新加载",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

fun navigateToResourceDetail(
    navController: NavController,
    item: CategoryNode,
    index: Int,
    viewModel: CategoryViewModel
) {
    // With no items this returns without saving or navigating.
    val list = item.list ?: emptyList()
    if (list.isEmpty()) return
    // The index is clamped into the list, e.g. 12 with five items becomes 4.
    val safeIndex = index.coerceIn(0, list.lastIndex)
    // The node and index are saved before navigating, and the route carries the id of the item at
    // that same clamped index.
    viewModel.saveDetailNode(item, safeIndex)
    navController.navigate("resource_details/${list[safeIndex].id}")
}
