package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.DataResource

// Per-index `key` for the horizontal resource rows, delegating to the per-item key.
internal class DataResourceKeyAt(
    private val key: (DataResource) -> Any?,
    private val items: List<DataResource>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
