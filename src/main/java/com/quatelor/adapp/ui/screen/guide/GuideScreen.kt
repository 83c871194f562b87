/*
 * Shows a first-run guide as a horizontal pager of full-screen pages, each with a title and label
 * over a bottom panel, then marks first launch done and moves to the main tabs. GuideScreen loads
 * the resource list, splits it by two category ids into video pages and preview thumbnails, and
 * sizes the pager from the video list. `currentIndex` mirrors the pager's settled page in both
 * directions and drives the page dots or the finish button. GuidePageContent draws one page: a
 * video for ordinary pages, or a thumbnail grid for the last page. finishGuide clears the
 * first-launch flag and replaces the guide route.
 */
package com.quatelor.adapp.ui.screen.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.quatelor.adapp.R
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.data.repository.ResourceRepository
import com.quatelor.adapp.ui.components.MyButton
import com.quatelor.adapp.ui.components.VideoViewer
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.paramsColor
import com.quatelor.adapp.util.Preferences

/**
 * Headings indexed by page number; pages past the end reuse the last entry (see GuidePageContent
 * call).
 */
private val titleList = listOf(
    "告别单调屏幕",
    "炫酷动态桌面",
    "海量壁纸随心选",
)

private val labelList = listOf(
    "潮酷｜治愈｜唯美，随心切换喜爱壁纸",
    "鲜活动态特效，点亮你的手机屏幕",
    "丰富动态壁纸资源，天天换新不重样",
)

@Composable
fun GuideScreen(navController: NavHostController) {
    // Starts from the repository's current list so the first frame has data, then is replaced once
    // by getAllResource() in the effect below.
    val allResources = remember { mutableStateOf(ResourceRepository.allResource) }
    LaunchedEffect(Unit) {
        allResources.value = ResourceRepository.getAllResource()
    }
    val resources = allResources.value
    // Keyed on the list so both filters rerun only when a new list arrives from the load above.
    val guideResources = remember(resources) {
        resources.filter { it.categoryId == "2090729399827369985" }
    }
    val guidePreviews = remember(resources) {
        resources.filter { it.categoryId == "2090729482488713218" }
    }
    // At least one page even with no guide resources; in that case page 0 is also the last page,
    // so the grid and the finish button show at once.
    val pageCount = guideResources.size.coerceAtLeast(1)
    // Drives the dots and button; written from the pager's settled page and read back to scroll
    // the pager.
    var currentIndex by remember { mutableIntStateOf(0) }
    val pagerState = rememberPagerState(pageCount = { pageCount })

    // Clears the flag as soon as the guide is shown, so leaving before pressing the button still
    // counts as having seen it.
    LaunchedEffect(Unit) {
        Preferences.putBoolean("is_first_launch", false)
    }

    // The inequality check stops a scroll request when the value just came from the pager itself,
    // which is the only writer here.
    LaunchedEffect(currentIndex) {
        if (pagerState.currentPage != currentIndex) {
            pagerState.animateScrollToPage(currentIndex)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.img_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.fillMaxSize()) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) { page ->
                LaunchedEffect(pagerState.currentPage) {
                    currentIndex = pagerState.currentPage
                }
                // With three guide resources, pages 0 and 1 show videos and page 2 shows the grid,
                // so the third video is never played.
                GuidePageContent(
                    page = page,
                    resource = guideResources.getOrNull(page),
                    previews = guidePreviews,
                    isLast = (page == pageCount - 1),
                    videoActive = (pagerState.currentPage == page),
                    title = titleList[page.coerceAtMost(titleList.size - 1)],
                    label = labelList[page.coerceAtMost(labelList.size - 1)],
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(124.dp)
                    .padding(top = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The last page swaps the dots for the button that ends the guide.
                if (currentIndex == pageCount - 1) {
                    MyButton(
                        btnText = "立即使用",
                        bWidth = 264.dp,
                        onClick = { finishGuide(navController) },
                    )
                } else {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(11.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        for (index in 0 until pageCount) {
                            // The active dot is 30dp wide at full opacity; others are 8dp at half
                            // opacity.
                            Spacer(
                                modifier = Modifier
                                    .width(if (currentIndex == index) 30.dp else 8.dp)
                                    .height(8.dp)
                                    .background(
                                        color = paramsColor.copy(
                                            alpha = if (currentIndex == index) 1f else 0.5f,
                                        ),
                                        shape = RoundedCornerShape(8.dp),
                                    ),
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun GuidePageContent(
    page: Int,
    resource: DataResource?,
    previews: List<DataResource>,
    isLast: Boolean,
    videoActive: Boolean,
    title: String,
    label: String,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Last page: a top banner image plus a grid of preview thumbnails instead of a video.
        if (isLast) {
            Image(
                painter = painterResource(R.drawable.img_tt),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Fit,
            )
            // Top and bottom padding keep the grid clear of the banner and the bottom text panel.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 112.dp, end = 16.dp, bottom = 108.dp),
            ) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Four fixed columns of 150dp tiles; e.g. 10 previews give three rows, the
                    // last holding two.
                    items(previews.size) { index ->
                        AsyncImage(
                            model = previews[index].resourcePreviewUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(150.dp)
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        } else {
            // A null resource leaves only the screen background behind the text panel.
            resource?.let {
                Box(modifier = Modifier.fillMaxSize()) {
                    VideoViewer(
                        url = it.resourceUrl,
                        radius = 0.dp,
                        previewUri = it.resourcePreviewUrl,
                        autoPlay = true,
                        muted = false,
                        forcePaused = !videoActive,
                    )
                }
            }
        }
        // Declared after the content so it draws above the video or grid.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(223.dp),
        ) {
            Image(
                painter = painterResource(R.drawable.img_tb),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            // Bottom arrangement pins the heading pair 14dp above the panel's lower edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 14.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = title,
                        color = fontColor,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        text = label,
                        color = fontColor,
                        fontSize = 16.sp,
                    )
                }
            }
        }
    }
}

/**
 * Sets the flag again for the button path, then navigates to the tab screen.
 */
private fun finishGuide(navController: NavHostController) {
    Preferences.putBoolean("is_first_launch", false)
    navController.navigate("main_tabs") {
        // Inclusive pop removes the guide from the back stack, so Back cannot return to it.
        popUpTo("guide") { inclusive = true }
    }
}
