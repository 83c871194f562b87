package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.CategoryNode

// Null contentType for the category list: all items share one content type.
internal object CategoryNodeNullContentType : (CategoryNode) -> Any? {
    /**
     * Returning null puts every section in one shared content type.
     */
    override fun invoke(node: CategoryNode): Any? = null
}
