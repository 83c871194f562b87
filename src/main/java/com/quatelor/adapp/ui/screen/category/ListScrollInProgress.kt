package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.lazy.LazyListState

// Reports whether the vertical category list is currently scrolling.
internal class ListScrollInProgress(
    private val listState: LazyListState,
) : () -> Boolean {
    /**
     * Read on every call, so callers always see the live scroll flag.
     */
    override fun invoke(): Boolean = listState.isScrollInProgress
}
