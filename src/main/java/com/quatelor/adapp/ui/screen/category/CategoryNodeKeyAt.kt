package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.CategoryNode

// Per-index `key` for the category list, delegating to the per-item key.
internal class CategoryNodeKeyAt(
    private val key: (CategoryNode) -> Any?,
    private val items: List<CategoryNode>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
