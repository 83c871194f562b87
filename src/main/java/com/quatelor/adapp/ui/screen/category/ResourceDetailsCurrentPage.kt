/*
 * Exposes a PagerState's current page as a function, read fresh per call.
 */
package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.pager.PagerState

internal class ResourceDetailsCurrentPage(
    private val pagerState: PagerState
) : () -> Int {
    override fun invoke() = pagerState.currentPage
}
