/*
 * State of the category screen; by default it is loading, with an empty list, tab 0 and no error.
 */
package com.quatelor.adapp.ui.screen.category

import com.quatelor.adapp.data.model.CategoryNode

data class CategoryUiState(
    val cateList: List<CategoryNode> = emptyList(),
    val currentTab: Int = 0,
    val isLoading: Boolean = true,
    val error: String? = null,
)
