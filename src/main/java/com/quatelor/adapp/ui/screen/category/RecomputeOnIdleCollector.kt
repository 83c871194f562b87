package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Collects a horizontal row's scroll state; when the row becomes idle the
// centered video is picked again.
internal class RecomputeOnIdleCollector(
    private val listState: LazyListState,
    private val rowStates: SnapshotStateMap<String, LazyListState>,
    private val activeVideoIds: MutableState<Set<String>>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only the switch to idle matters; unlike the vertical list, a row starting to scroll
        // leaves the active set alone.
        if (!value) {
            delay(80) // Snappy delay to allow layout to settle
            recomputeActiveVideo(listState, rowStates, activeVideoIds)
        }
    }
}
