/*
 * Provides display helpers and cards for category resources. assetType maps a resourceType of
 * VIDEO or IMAGELIST to "video" and anything else, including an empty type, to "graphic".
 * assetRatio turns a cached preview ratio into a size factor and falls back to 1 when nothing is
 * cached. CategoryCard draws a cropped, clickable preview, and CategoryVideoCard uses it while
 * paused and a VideoViewer otherwise.
 */
package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.ui.components.ImageRatioCache
import com.quatelor.adapp.ui.components.VideoRatioCache
import com.quatelor.adapp.ui.components.VideoViewer

/** 展示类型：VIDEO / IMAGELIST 与详情页一样按视频展示，其余按图片展示 */
val DataResource.assetType: String
    get() = if (resourceType == "VIDEO" || resourceType == "IMAGELIST") "video" else "graphic"

/**
 * 卡片尺寸系数，取自预览图已缓存的宽高比（首页预取时写入），未缓存时为 1：
 * 图片卡片高 160dp，系数为宽/高；视频卡片宽 160dp、基准高 90dp（16:9），系数为 高/宽 × 16/9。
 */
val DataResource.assetRatio: Float
    get() = if (assetType == "video") ImageRatioCache.get(resourcePreviewUrl)?.times(16f / 9f) ?: 1f
    else VideoRatioCache.get(resourcePreviewUrl) ?: 1f

/** 图片卡片：预览图裁剪铺满 [width]×[height]，点击回传该资源 */
@Composable
fun CategoryCard(width: Dp, item: DataResource, height: Dp = 160.dp, onClick: (DataResource) -> Unit) {
    // Clip comes before clickable, so the touch target and ripple follow the 10dp rounded corners;
    // Crop fills the fixed box and trims the overflow.
    AsyncImage(
        model = item.resourcePreviewUrl,
        contentDescription = item.title,
        modifier = Modifier.size(width, height).clip(RoundedCornerShape(10.dp)).clickable { onClick(item) },
        contentScale = ContentScale.Crop,
    )
}

/** 视频卡片：[paused] 时只显示预览图，否则静音循环播放；与详情页一样仅在播放时构造播放器 */
@Composable
fun CategoryVideoCard(width: Dp, height: Dp, item: DataResource, paused: Boolean, onClick: (DataResource) -> Unit) {
    // When paused, the same height is passed to CategoryCard, so toggling keeps the card's size;
    // the viewer leaves composition while paused and starts fresh on resume.
    if (paused) {
        CategoryCard(width, item, height, onClick)
    } else {
        VideoViewer(
            url = item.resourceUrl,
            modifier = Modifier.size(width, height),
            previewUri = item.resourcePreviewUrl,
            onBoxClick = { onClick(item) },
        )
    }
}
