package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.DataResource

// Per-index `contentType` for the horizontal resource rows, delegating to the per-item content type.
internal class DataResourceContentTypeAt(
    private val contentType: (DataResource) -> Any?,
    private val items: List<DataResource>,
) : (Int) -> Any? {
    /**
     * Looks up the item at index, then delegates; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
