package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.lazy.LazyListState

// Reports whether a horizontal resource row is currently scrolling.
internal class RowScrollInProgress(
    private val rowState: LazyListState,
) : () -> Boolean {
    /**
     * Reads live state on every call, covering this single row only.
     */
    override fun invoke(): Boolean = rowState.isScrollInProgress
}
