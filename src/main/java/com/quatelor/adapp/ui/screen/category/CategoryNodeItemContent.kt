/*
 * Draws the list entry at a given index: it looks up the node, reuses one horizontal scroll state
 * per categoryId from the shared map, and passes on click callbacks already bound to that node.
 * Reading the pause flag and the active video set through `.value` inside the composable means the
 * section is drawn again whenever either one changes.
 */
package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.quatelor.adapp.data.model.CategoryNode
import com.quatelor.adapp.data.model.DataResource

// Item content of the category list: renders one subcategory section, creating
// and remembering its row scroll state in [rowStates] on first use.
internal class CategoryNodeItemContent(
    private val items: List<CategoryNode>,
    private val rowStates: SnapshotStateMap<String, LazyListState>,
    private val activeVideoIds: MutableState<Set<String>>,
    private val onMoreClick: (CategoryNode) -> Unit,
    private val onResourceClick: (CategoryNode, DataResource) -> Unit,
    private val isScrollingDelegate: State<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val node = items[index]
        // The key is categoryId, so a section that scrolls out of view and is composed again gets
        // back its earlier row state and horizontal position.
        val rowState = rowStates.getOrPut(node.categoryId) { LazyListState() }
        SubCategorySection(
            node = node,
            state = rowState,
            onMoreClick = { onMoreClick(node) },
            onResourceClick = { r -> onResourceClick(node, r) },
            videoPaused = isScrollingDelegate.value,
            activeVideoIds = activeVideoIds.value,
        )
    }
}
