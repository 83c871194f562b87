/*
 * Renders one pager page. It takes the item at the given index, asks the view model once per id
 * whether it is liked, and stores the answer in a shared map. It then draws a ResourceBox whose
 * like and download actions go through doLike and doDownload with the shared loading flags.
 */
package com.quatelor.adapp.ui.screen.category

import android.content.Context
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.quatelor.adapp.data.model.DataResource
import kotlinx.coroutines.CoroutineScope

internal class ResourceDetailsPageContent(
    private val likeStates: SnapshotStateMap<String, Boolean>,
    private val showIndex: Int,
    private val showData: MutableState<List<DataResource>>,
    private val viewModel: CategoryViewModel,
    private val context: Context,
    private val scope: CoroutineScope,
    private val isLikeLoading: MutableState<Boolean>,
    private val isDownloading: MutableState<Boolean>
) : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override fun invoke(
        pagerScope: PagerScope,
        index: Int
    ) {
        // The index must lie within showData's current list, or this lookup throws.
        val item = showData.value[index]
        // Keyed on the id, so the lookup reruns only when this page shows a different item, and
        // ids already in the map are skipped.
        LaunchedEffect(item.id) {
            if (!likeStates.containsKey(item.id)) {
                likeStates[item.id] = viewModel.isLike(item.id)
            }
        }
        // Until likeStates holds the id, the item counts as liked when userLike is above zero.
        // videoActive uses the showIndex captured at construction.
        ResourceBox(
            dataInfo = item,
            isLick = likeStates[item.id] ?: item.isLiked,
            videoActive = showIndex == index,
            onLike = { doLike(context, scope, isLikeLoading, viewModel, likeStates, item) },
            onDownload = { doDownload(scope, context, isDownloading, item) }
        )
    }
}
