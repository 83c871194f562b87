/*
 * Returns a node's categoryId, in the shape CategoryNodeKeyAt takes as its key function.
 */
package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.CategoryNode

internal object CategoryIdKey : (CategoryNode) -> Any? {
    override fun invoke(node: CategoryNode): Any? = node.categoryId
}
