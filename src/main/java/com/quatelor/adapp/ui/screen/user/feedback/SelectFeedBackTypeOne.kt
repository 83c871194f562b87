package com.quatelor.adapp.ui.screen.user.feedback

import androidx.compose.runtime.MutableState

/**
 * Selects the given feedback type.
 *
 * Time: O(1)
 * Space: O(1)
 */
class SelectFeedBackTypeOne(
    private val type: FeedBackType,
    private val selectedTypeState: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // The state holds the type's string value, not the FeedBackType itself.
        selectedTypeState.value = type.value
    }
}
