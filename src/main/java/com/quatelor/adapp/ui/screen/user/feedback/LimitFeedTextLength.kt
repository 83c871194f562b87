package com.quatelor.adapp.ui.screen.user.feedback

import androidx.compose.runtime.MutableState

/**
 * Caps feedback text at 1000 characters.
 *
 * Time: O(1)
 * Space: O(1)
 */
class LimitFeedTextLength(private val feedTextState: MutableState<String>) : (String) -> Unit {

    override fun invoke(text: String) {
        // Longer input is cut, not rejected: pasting 1200 characters keeps the first 1000.
        feedTextState.value = text.take(1000)
    }
}
