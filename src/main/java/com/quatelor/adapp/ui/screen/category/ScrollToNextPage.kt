/*
 * Jumps the pager without animation to the page after showIndex.
 */
package com.quatelor.adapp.ui.screen.category

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToNextPage(
    pagerState: PagerState,
    showIndex: Int
) {
    pagerState.scrollToPage(showIndex + 1)
}
