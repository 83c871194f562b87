/*
 * Draws one card per list index: the constructor holds the resource list, click callback and video
 * flags, and Content is called in a lazy list item scope to look up the item at that index and
 * render it.
 */
package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.ui.components.ShowCard

/**
 * 子类目项内容 — 固定宽度的 Box 中显示卡片，高度按黄金比例计算。
 */
class SubCategoryItemContent(
    private val items: List<DataResource>,
    private val onResourceClick: (DataResource) -> Unit,
    private val videoPaused: Boolean,
    private val activeVideoIds: Set<String>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must be within items' bounds, or the lookup throws.
        val resource = items[index]
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.width(100.dp),
            contentAlignment = androidx.compose.ui.Alignment.TopStart,
        ) {
            // The height is 100 × 1.618 ≈ 161.8 dp. videoActive is true only when this resource's
            // id is in activeVideoIds, while videoPaused applies to every item alike.
            ShowCard(
                dataInfo = resource, heightNum = 100.dp * 1.618f,
                goPage = { onResourceClick(resource) },
                videoPaused = videoPaused,
                videoActive = activeVideoIds.contains(resource.id),
            )
        }
    }
}
