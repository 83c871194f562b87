package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.CategoryNode

// Per-index `contentType` for the category list, delegating to the per-item content type.
internal class CategoryNodeContentTypeAt(
    private val contentType: (CategoryNode) -> Any?,
    private val items: List<CategoryNode>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
