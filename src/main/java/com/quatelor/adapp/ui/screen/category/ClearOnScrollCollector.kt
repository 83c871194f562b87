package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Collects the vertical list's scroll state: while scrolling no video is active,
// once scrolling stops the active video is picked again.
internal class ClearOnScrollCollector(
    private val activeVideoIds: MutableState<Set<String>>,
    private val listState: LazyListState,
    private val rowStates: SnapshotStateMap<String, LazyListState>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // True means the vertical list is scrolling; false means it has stopped.
        if (value) {
            // Clearing at the start of a scroll keeps no video active while rows move.
            activeVideoIds.value = emptySet()
        } else {
            // When the vertical list stops scrolling, wait 80ms,
            // then recompute which video is centered within the horizontal rows
            delay(80)
            recomputeActiveVideo(listState, rowStates, activeVideoIds)
        }
    }
}
