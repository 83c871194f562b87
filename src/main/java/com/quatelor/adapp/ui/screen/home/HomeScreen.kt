/*
 * Shows the home screen: a header with a toggle button above two stacked staggered grids, built
 * from the first two entries of the view model's category list. Both grids stay composed. The view
 * model's current value picks which grid is scaled to full size and drawn on top, while the other
 * shrinks to zero over 500 ms. Each grid pages in items through a shared visible count and
 * loadMore, and plays video only on cards settled in the viewport. A click hands a rotated copy of
 * that grid's list to the details route through Preferences.
 */
package com.quatelor.adapp.ui.screen.home

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.quatelor.adapp.R
import com.quatelor.adapp.data.model.CategoryNode
import com.quatelor.adapp.ui.components.MyButton
import com.quatelor.adapp.ui.screen.category.CategoryViewModel
import com.quatelor.adapp.ui.theme.background
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.primary
import com.quatelor.adapp.util.Preferences
import com.quatelor.adapp.util.findViewModelStoreOwner
import kotlinx.coroutines.delay

/**
 * A single Gson instance shared by every goPage call, used both for the deep copy of the node and
 * for the JSON stored in Preferences.
 */
private val goPageGson = Gson()

/**
 * Collects the view model's four state flows and lays out the header and the two category layers;
 * any change to cateList, current, isLoading or visibleCount recomposes this function.
 */
@Composable
fun HomeScreen(
    navController: NavHostController,
    // Scoped to the hosting activity's ViewModelStoreOwner
    model: HomeViewModel = LocalContext.current.let { context ->
        viewModel<HomeViewModel>(remember(context) { findViewModelStoreOwner(context) })
    },
) {
    val cateList by model.cateList.collectAsState()
    val current by model.current.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val visibleCount by model.visibleCount.collectAsState()

    // Both scales follow current. With current 0 this one animates to 1 and scaleStatic to 0, so
    // during a toggle one layer grows while the other shrinks, linearly over 500 ms.
    val scaleDynamic by animateFloatAsState(
        targetValue = if (current == 0) 1f else 0f,
        animationSpec = tween(500, easing = LinearEasing),
        label = "scaleDynamic"
    )
    val scaleStatic by animateFloatAsState(
        targetValue = if (current == 1) 1f else 0f,
        animationSpec = tween(500, easing = LinearEasing),
        label = "scaleStatic"
    )

    Column(
        Modifier
            .fillMaxSize()
            .background(background)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.module_desc),
                color = fontColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The label depends on current, and the click only calls toggleCurrent; the layers
            // switch because the scales and zIndex react to the new current.
            MyButton(
                btnText = if (current == 0) "静态壁纸" else "动态壁纸",
                bWidth = 100.dp,
                bHeight = 30.dp,
                bgGradientColors = listOf(
                    primary, Color(0xFFABDFFD)
                ),
                bRadius = 90.dp,
                btnTextSize = 12.sp,
                btnTextColor = fontColor,
                onClick = { model.toggleCurrent() },
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // The spinner shows only while nothing has arrived yet; once cateList has entries,
            // later loading leaves the grids on screen without it.
            if (isLoading && cateList.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = primary)
                }
            }

            // Both layers stay composed; the active one is scaled up and drawn on top
            if (cateList.isNotEmpty()) {
                // Layer 0 scales from the top-left corner and layer 1 from the bottom-right. Both
                // receive the same visibleCount and loadMore, so paging is shared between them.
                CategoryLayer(
                    node = cateList[0],
                    scale = scaleDynamic,
                    zIndex = if (current == 0) 1f else 0f,
                    transformOrigin = TransformOrigin(0f, 0f),
                    visibleCount = visibleCount,
                    onLoadMore = { model.loadMore() },
                    onClickCard = { node, index -> goPage(navController, node, index) },
                )
            }
            // The second layer needs at least two entries; with only one, current 1 leaves only a
            // shrunk layer 0 on screen.
            if (cateList.size > 1) {
                CategoryLayer(
                    node = cateList[1],
                    scale = scaleStatic,
                    zIndex = if (current == 1) 1f else 0f,
                    transformOrigin = TransformOrigin(1f, 1f),
                    visibleCount = visibleCount,
                    onLoadMore = { model.loadMore() },
                    onClickCard = { node, index -> goPage(navController, node, index) },
                )
            }
        }
    }
}

/**
 * Renders one category as a three-column staggered grid that its caller scales and layers, keeping
 * its own scroll state, paging check and set of playing cards.
 */
@Composable
private fun CategoryLayer(
    node: CategoryNode,
    scale: Float,
    zIndex: Float,
    transformOrigin: TransformOrigin,
    visibleCount: Int,
    onLoadMore: () -> Unit,
    onClickCard: (node: CategoryNode, index: Int) -> Unit,
) {
    val gridState = rememberLazyStaggeredGridState()
    val isScrolling by remember {
        derivedStateOf { gridState.isScrollInProgress }
    }
    // Counted from the full list rather than the visible prefix, so the paging check can tell
    // whether items remain beyond visibleCount.
    val listSize = node.list.orEmpty().size
    
    // Request more items once the last visible index comes within 6 of the shown count
    LaunchedEffect(gridState, visibleCount, listSize) {
        // Emits the last visible index, or -1 when nothing is laid out. snapshotFlow emits only
        // when that index changes, and the effect restarts when visibleCount or listSize changes,
        // so the check reruns with fresh values.
        snapshotFlow {
            gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        }.collect { lastVisibleIndex ->
            if (lastVisibleIndex >= visibleCount - 6 && visibleCount < listSize) {
                // With visibleCount 30 and 50 items, reaching index 24 triggers a request; with
                // exactly 30 items nothing is requested. The call repeats for each new index until
                // visibleCount changes.
                onLoadMore()
            }
        }
    }

    // Ids of cards allowed to play video, emptied whenever scrolling starts.
    var activeVideoIds by remember { mutableStateOf<Set<String>>(emptySet()) }

    // While scrolling nothing plays; once settled, items whose vertical center is inside the viewport become active
    LaunchedEffect(isScrolling) {
        if (isScrolling) {
            activeVideoIds = emptySet()
        } else {
            // If scrolling resumes within these 60 ms, the changed isScrolling key cancels this
            // effect before the set is rebuilt.
            delay(60)
            // An item at offset -100 with height 300 has its center at 50 and becomes active; one
            // at -200 has its center at -50 and does not. Keys that are not Strings are dropped.
            activeVideoIds = gridState.layoutInfo.visibleItemsInfo
                .filter { item ->
                    val itemCenterY = item.offset.y + item.size.height / 2
                    itemCenterY >= 0 && itemCenterY <= gridState.layoutInfo.viewportEndOffset
                }
                .mapNotNull { it.key as? String }
                .toSet()
        }
    }
    
    // zIndex lifts the active layer above the other. Scaling through graphicsLayer only changes
    // drawing, so a layer at scale 0 stays composed and keeps its scroll position.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(zIndex)
            .graphicsLayer {
                this@graphicsLayer.scaleX = scale
                this@graphicsLayer.scaleY = scale
                this@graphicsLayer.transformOrigin = transformOrigin
            }
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp, bottom = 10.dp)
        ) {
            // take stops at the list size, so a visibleCount larger than the list shows every
            // item. Because this is a prefix, its indexes match those in node.list.
            val visibleList = node.list.orEmpty().take(visibleCount)
            // The bottom padding is 120 dp plus the navigation bar inset, letting the last row
            // scroll past the bottom edge.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(
                    bottom = 120.dp +
                            WindowInsets.navigationBars
                                .asPaddingValues()
                                .calculateBottomPadding(),
                ),
                verticalItemSpacing = 10.dp,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Items are keyed by id, the same value activeVideoIds collects from visible item
                // keys, so the membership test below lines up with it.
                items(visibleList.size, key = { visibleList[it].id }) { index ->
                    val item = visibleList[index]
                    // Passes the scroll state as videoPaused and membership in the settled set as
                    // videoActive; the index handed to onClickCard is the position in node.list.
                    ShowCard(
                        dataInfo = item,
                        videoPaused = isScrolling,
                        videoActive = item.id in activeVideoIds,
                        onClick = { onClickCard(node, index) },
                    )
                }
            }
        }
    }
}

// Stores the list rotated so the clicked item comes first, then opens its details page
private fun goPage(navController: NavController, node: CategoryNode, index: Int) {
    // The Gson round trip builds a separate copy of node, so the rotation below works on new
    // objects rather than on the list the screen is showing.
    val dest = goPageGson.fromJson(
        goPageGson.toJson(node),
        CategoryNode::class.java
    )
    val list = dest.list ?: return
    if (list.isEmpty()) return
    // Rotates the list so the clicked item leads: with a, b, c, d and index 2 the result is c, d,
    // a, b. The index comes from the visible prefix, so it is within range.
    val nextList = buildList {
        addAll(list.subList(index, list.size))
        addAll(list.subList(0, index))
    }
    val target = nextList.firstOrNull() ?: return
    val id = target.id ?: return
    val json = goPageGson.toJson(nextList)
    // The rotated list and a start index of 0 are saved before navigating, and the route carries
    // the clicked item's id. If that id is null, nothing is saved or opened.
    Preferences.putString(CategoryViewModel.PENDING_RESOURCE_LIST, json)
    Preferences.putInt(CategoryViewModel.PENDING_RESOURCE_INDEX, 0)
    navController.navigate("resource_details/$id")
}
