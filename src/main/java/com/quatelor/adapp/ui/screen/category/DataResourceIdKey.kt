/*
 * Returns a resource's id, in the shape DataResourceKeyAt takes as its key function.
 */
package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.DataResource

internal object DataResourceIdKey : (DataResource) -> Any? {
    override fun invoke(resource: DataResource): Any? = resource.id
}
