package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.DataResource

// Click action for a single resource item in a subcategory row.
internal class ResourceClickAction(
    private val onResourceClick: (DataResource) -> Unit,
    private val resource: DataResource,
) : () -> Unit {
    override fun invoke() {
        // Binds one resource so each row item gets its own click handler.
        onResourceClick(resource)
    }
}
