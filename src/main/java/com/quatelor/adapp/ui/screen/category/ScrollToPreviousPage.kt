/*
 * Jumps the pager to the page before showIndex; showIndex 0 stays at 0.
 */
package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPreviousPage(
    pagerState: PagerState,
    showIndex: Int
) {
    pagerState.scrollToPage((showIndex - 1).coerceAtLeast(0))
}
