package com.quatelor.adapp.ui.screen.user.feedback

import androidx.compose.runtime.MutableState

/**
 * Selects the given feedback type.
 *
 * Time: O(1)
 * Space: O(1)
 */
class SelectFeedBackTypeTwo(
    private val type: FeedBackType,
    private val selectedTypeState: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // This stores type.value, so the selection is compared by string, not by type.
        selectedTypeState.value = type.value
    }
}
