/*
 * Shows a full-screen vertical pager over a resource list read once from the view model, revealing
 * it ten items at a time, with pull-to-refresh, previous/next buttons and a dimmed spinner
 * overlay. ResourceDetailsScreen owns all the state: getData slices the source list into
 * showDataState according to pageNumState, a snapshotFlow on the pager requests the next slice as
 * the user nears the end, and doRefresh resets to page one with a shuffled list. PullRefreshBox
 * turns downward drags at the top of the pager into a refresh request. ResourceBox draws one item
 * with like and download buttons, while doLike and doDownload run in the screen's coroutine scope
 * and raise the flags that show the overlay.
 */
package com.quatelor.adapp.ui.screen.category

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.quatelor.adapp.R
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.ui.components.VideoViewer
import com.quatelor.adapp.ui.theme.background
import com.quatelor.adapp.ui.theme.textPrimary
import com.quatelor.adapp.util.Clog
import com.quatelor.adapp.util.FileTool
import com.quatelor.adapp.util.Preferences
import com.quatelor.adapp.util.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The state objects are created here and handed to the top-level helpers as MutableState holders,
 * so getData, doLike and doDownload can write them without being composables.
 */
@Composable
fun ResourceDetailsScreen(
    navController: NavController,
    resourceId: String,
    viewModel: CategoryViewModel = viewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Remembered without keys, so the source list is read once per entry into this screen and is
    // not re-read on recomposition.
    val list = remember { viewModel.readDetailList() }
    val showDataState = remember { mutableStateOf<List<DataResource>>(emptyList()) }
    val showData by showDataState
    // Counts slices from 1, not from 0: slice n covers indices (n-1)*10 until n*10 of the source
    // list.
    val pageNumState = remember { mutableStateOf(1) }
    var pageNum by pageNumState
    var isRefreshing by remember { mutableStateOf(false) }
    val likeLoadingState = remember { mutableStateOf(false) }
    val likeLoading by likeLoadingState
    val downloadingState = remember { mutableStateOf(false) }
    val downloading by downloadingState
    val likedMap = remember { mutableStateMapOf<String, Boolean>() }
    // The page count lambda reads showData, so the pager gains pages as soon as getData appends a
    // slice.
    val pagerState = rememberPagerState(pageCount = { showData.size })
    // Read during composition, so the bottom buttons and the page content always work from the
    // page that was settled when this frame was built.
    val page = pagerState.currentPage

    // Keyed on Unit, so the first slice is loaded only once per composition of this screen.
    LaunchedEffect(Unit) { getData(list, context, pageNumState, showDataState, false) }

    // Keyed on showData.size so the collector restarts with the new size after each append;
    // otherwise the captured size would be stale and the threshold check would keep firing.
    LaunchedEffect(pagerState, showData.size) {
        // The value produced by this flow is taken as the current page; distinctUntilChanged means
        // only real page changes are checked. Example: 20 items shown, reaching index 17 (20 - 3)
        // bumps pageNum to 3 and loads indices 20 to 29.
        snapshotFlow(ResourceDetailsCurrentPage(pagerState))
            .distinctUntilChanged()
            .collect { currentPage ->
                if (currentPage >= showData.size - 3 && showData.size > 1) {
                    // Incremented before getData reads it; if that slice turns out empty, getData
                    // steps the counter back so the next attempt retries the same slice.
                    pageNum++
                    getData(list, context, pageNumState, showDataState, false)
                }
            }
    }

    // Keeps the pull indicator up for a fixed two seconds, then resets to the first slice of a
    // reshuffled list and jumps back to the top page. isRefreshing is cleared before the reload,
    // so the loading branch below is skipped only while showData still holds items.
    fun doRefresh() {
        scope.launch {
            isRefreshing = true
            delay(2000)
            isRefreshing = false
            pageNum = 1
            getData(list, context, pageNumState, showDataState, true)
            pagerState.scrollToPage(0)
        }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(background),
        contentAlignment = Alignment.TopStart,
    ) {
        // Order matters: an empty source list shows the empty message before any loading spinner,
        // and the spinner is shown only while nothing is loaded and no refresh is running.
        when {
            list.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = "暂无资源",
                        color = textPrimary,
                        fontSize = 14.sp,
                    )
                }
            }

            showData.isEmpty() && !isRefreshing -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = textPrimary)
                }
            }

            else -> {
                // Pull-to-refresh is allowed only on the first page; on other pages downward drags
                // go to the pager as normal.
                PullRefreshBox(
                    canPullDown = { pagerState.currentPage == 0 },
                    isRefreshing = isRefreshing,
                    onRefresh = { doRefresh() },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    VerticalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                    ) { index ->
                        // 只有当前页播放视频；点赞状态先按用户的点赞列表查询
                        ResourceDetailsPageContent(likedMap, page, showDataState, viewModel, context, scope, likeLoadingState, downloadingState)(this, index)
                    }
                }
            }
        }

        // 底部浮动：左「刷新」(第1页)/「上一条」 + 右「下一条」
        if (showData.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(bottom = 50.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Left button: on the first page it triggers the same refresh as pulling down, on
                // any other page it animates to the previous page. The flat left edge is shifted
                // 1dp left so its border sits at the screen edge.
                Box(
                    modifier = Modifier.width(100.dp)
                        .height(36.dp)
                        .offset(x = (-1).dp)
                        .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 30.dp, bottomEnd = 30.dp, bottomStart = 0.dp))
                        .background(Color(0x4DBC94FE))
                        .border(1.dp, Color(0xFFBC94FE), RoundedCornerShape(topStart = 0.dp, topEnd = 30.dp, bottomEnd = 30.dp, bottomStart = 0.dp))
                        .clickable { if (page == 0) doRefresh() else scope.launch { pagerState.animateScrollToPage(page - 1) } },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = if (page == 0) "刷新" else "上一条", color = Color.White, fontSize = 14.sp)
                }
                // Mirrors the left button on the right edge and always animates to page + 1.
                Box(
                    modifier = Modifier.width(100.dp)
                        .height(36.dp)
                        .offset(x = (1).dp)
                        .clip(RoundedCornerShape(topStart = 30.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 30.dp))
                        .background(Color(0x4DFD93B2))
                        .border(1.dp, Color(0xFFFD93B2), RoundedCornerShape(topStart = 30.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 30.dp))
                        .clickable { scope.launch { pagerState.animateScrollToPage(page + 1) } },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "下一条", color = Color.White, fontSize = 14.sp)
                }
            }
        }

        // 左上角返回
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .padding(start = 16.dp, top = 16.dp)
                .size(14.dp)
                .clickable { navController.popBackStack() },
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                modifier = Modifier.size(14.dp),
                tint = textPrimary,
            )
        }

        // 点赞 / 下载中的全局转圈
        if (likeLoading || downloading) {
            // Shown while either a like or a download is in progress; the text under the spinner
            // appears only for downloads.
            Box(
                Modifier.fillMaxSize().background(Color(0x66000000)),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = Color.White)
                    if (downloading) Text("保存中...", color = Color.White, fontSize = 13.sp, modifier = Modifier.padding(top = 10.dp))
                }
            }
        }
    }
}

// ─── 分页加载，每页 10 条 ─────────────────────────────────────────
fun getData(
    dataList: List<DataResource>,
    context: Context,
    pageNum: MutableState<Int>,
    showData: MutableState<List<DataResource>>,
    shuffleList: Boolean,
) {
    // When shuffling, the whole source list is shuffled before slicing, so the slice for page 1 is
    // taken from the new order.
    val src = if (shuffleList) shuffle(dataList) else dataList
    // Example with 25 items: page 3 gives start 20 and end 25 (clamped from 30), so 5 items; page
    // 4 gives start 30, which is at least the size, so the result is empty.
    val start = (pageNum.value - 1) * 10
    val end = (pageNum.value * 10).coerceAtMost(src.size)
    val next = if (start < src.size) src.subList(start, end) else emptyList()
    if (next.isNotEmpty()) {
        // Page 1 replaces the shown list (used on first load and refresh); every later page is
        // appended to what is already shown.
        showData.value = if (pageNum.value == 1) next.toList() else showData.value + next
    } else {
        ToastUtil.show(context, "暂无更多数据")
        // Rolls the counter back after an empty slice so pageNum always names the last slice that
        // actually loaded; it never drops below 1.
        if (pageNum.value > 1) pageNum.value--
    }
}

/**
 * Stops before any network work when the stored token is empty, showing a login prompt toast
 * instead.
 */
fun doLike(
    context: Context,
    scope: CoroutineScope,
    isLikeLoading: MutableState<Boolean>,
    viewModel: CategoryViewModel,
    likeStates: SnapshotStateMap<String, Boolean>,
    item: DataResource,
) {
    if (Preferences.getString("token", "").isEmpty()) {
        ToastUtil.show(context, "请登录后重试"); return
    }
    scope.launch {
        isLikeLoading.value = true
        // The like result is the Boolean returned by likeResource, stored per resource id so the
        // page's icon follows the server's answer instead of a local toggle.
        val result = runCatching { viewModel.likeResource(item.id) }
        result.onSuccess { liked -> likeStates[item.id] = liked }
            .onFailure { Clog.e("doLike failed: ${it.message}"); ToastUtil.show(context, "点赞失败，请稍后重试") }
        // Runs after both outcomes, so the overlay spinner is always cleared once the call ends.
        isLikeLoading.value = false
    }
}

fun doDownload(scope: CoroutineScope, context: Context, isDownloading: MutableState<Boolean>, item: DataResource) {
    scope.launch {
        isDownloading.value = true
        // The file type is judged from the URL with any query string removed; type 1 is saved as
        // mp4 and every other type as jpg.
        val suffix = if (FileTool.getFileTypeBySuffix(item.resourceUrl.substringBefore('?')) == 1) "mp4" else "jpg"
        val path = FileTool.downloadOnlineResource(context, item.resourceUrl, suffix)
        // A null download path counts as a failure, and saving to the media store is only
        // attempted when a file was written.
        val ok = if (path != null) FileTool.saveToMediaStore(context, path) else false
        isDownloading.value = false
        ToastUtil.show(context, if (ok) "保存成功" else "保存失败")
    }
}

// ─── 下拉刷新容器 ──────────────────────────────────────
@Composable
private fun PullRefreshBox(
    canPullDown: () -> Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Local pull state: pullOffset in pixels follows the finger, and the refresh threshold is 80dp
    // converted to pixels for the current density.
    val density = LocalDensity.current
    val thresholdPx = with(density) { 80.dp.toPx() }
    var pullOffset by remember { mutableFloatStateOf(0f) }
    // A local copy of isRefreshing, so a refresh started by a fling shows at once; the effect
    // overwrites it whenever the parent's value changes, which is how it goes back to false.
    val isRefreshingState = remember { mutableStateOf(isRefreshing) }
    LaunchedEffect(isRefreshing) { isRefreshingState.value = isRefreshing }

    val connection = remember(canPullDown, thresholdPx) {
        object : NestedScrollConnection {
            /**
             * Before the pager scrolls, downward movement is taken only up to the threshold.
             * Example with a 160px threshold: pullOffset 140 and dy 50 consume 20, reaching 160;
             * the other 30 goes on to the pager.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val dy = available.y
                if (dy > 0 && canPullDown() && !isRefreshingState.value && pullOffset < thresholdPx) {
                    val consumed = (thresholdPx - pullOffset).coerceAtMost(dy)
                    if (consumed > 0) {
                        pullOffset += consumed
                        return Offset(0f, consumed)
                    }
                }
                return Offset.Zero
            }
            /**
             * Downward movement that the pager could not use is all taken here, with no cap, so
             * pullOffset can pass the threshold; only passing it strictly starts a refresh.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                val dy = available.y
                if (dy > 0 && canPullDown() && !isRefreshingState.value) {
                    pullOffset += dy
                    return Offset(0f, dy)
                }
                return Offset.Zero
            }
            /**
             * On release, a pull beyond the threshold starts a refresh exactly once, guarded by
             * the local refreshing flag, and the offset always snaps back to 0.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                if (pullOffset > thresholdPx && !isRefreshingState.value) { isRefreshingState.value = true; onRefresh() }
                pullOffset = 0f
                return Velocity.Zero
            }
            /**
             * Same check after the fling, for releases that reach this point without the pre-fling
             * check having fired.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                if (pullOffset > thresholdPx && !isRefreshingState.value) { isRefreshingState.value = true; onRefresh() }
                pullOffset = 0f
                return Velocity.Zero
            }
        }
    }

    Box(modifier.nestedScroll(connection), contentAlignment = Alignment.TopStart) {
        content()
        // While refreshing, the indicator is held at a fixed 32dp down; otherwise it follows the
        // finger by the current pull distance.
        val displayOffset = if (isRefreshingState.value) with(density) { 32.dp.toPx() } else pullOffset
        if (pullOffset > 0f || isRefreshingState.value) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { IntOffset(0, displayOffset.roundToInt()) }
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = Color(0xFF666666),
                    )
                    Text(
                        text = "加载中...",
                        modifier = Modifier.padding(start = 20.dp),
                        color = textPrimary,
                        fontSize = 16.sp,
                    )
                }
            }
        }
    }
}

/** 单页：预览图(含模糊) / 视频 + 右下角点赞、下载按钮。视频仅在 [videoActive] 时构造 */
@Composable
fun ResourceBox(
    dataInfo: DataResource,
    isLick: Boolean,
    videoActive: Boolean = true,
    onLike: () -> Unit,
    onDownload: () -> Unit,
) {
    // The play controls and buttons are drawn over the media in this Box, so the button column is
    // added last to stay on top.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Only VIDEO and IMAGELIST items get the video player, and only when videoActive; any
        // other type, or an inactive page, falls back to the preview image.
        if ((dataInfo.resourceType == "VIDEO" || dataInfo.resourceType == "IMAGELIST") && videoActive) {
            VideoViewer(
                url = dataInfo.resourceUrl,
                radius = 10.dp,
                previewUri = dataInfo.resourcePreviewUrl,
                autoPlay = true,
                muted = false,
                showControls = true,
            )
        } else {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // A heavily blurred, cropped copy of the preview fills the screen behind a fitted
                // copy, so letterboxed areas show blurred content instead of the background color.
                AsyncImage(
                    model = dataInfo.resourcePreviewUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().blur(50.dp),
                    contentScale = ContentScale.Crop,
                )
                AsyncImage(
                    model = dataInfo.resourcePreviewUrl,
                    contentDescription = dataInfo.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 16.dp, bottom = 140.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The like icon is chosen from isLick alone; any state change is the caller's job
            // through onLike.
            ConfigItem(
                iconRes = if (isLick) R.drawable.baseicon_like else R.drawable.baseicon_no_like,
                iconSize = 18,
                label = "点赞",
                onClick = onLike,
            )
            ConfigItem(
                iconRes = R.drawable.baseicon_download,
                iconSize = 16,
                label = "下载",
                onClick = onDownload,
            )
        }
    }
}

/**
 * Draws an icon over a one-line white label with the whole column as the touch target; iconSize is
 * taken as dp.
 */
@Composable
private fun ConfigItem(iconRes: Int, iconSize: Int, label: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = label,
            modifier = Modifier.size(iconSize.dp),
        )
        Text(
            text = label,
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1,
        )
    }
}
