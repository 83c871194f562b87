/*
 * Adds one lazy-list item per demoPlans entry. The key is null, so items are identified by
 * position, and every content type is null.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.compose.foundation.lazy.LazyListScope

object VipPlanCardsRowContent : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val items = demoPlans
        lazyListScope.items(
            count = items.size,
            key = null,
            contentType = { index -> NullContentType(items[index]) },
            itemContent = VipPlanItemContent(items)
        )
    }
}
