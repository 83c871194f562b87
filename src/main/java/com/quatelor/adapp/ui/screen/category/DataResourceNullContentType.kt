package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.DataResource

// Null contentType for the resource rows: all items share one content type.
internal object DataResourceNullContentType : (DataResource) -> Any? {
    /**
     * Returning null gives all resource items one shared content type.
     */
    override fun invoke(resource: DataResource): Any? = null
}
