/*
 * Preview click handler for one voice item, sharing play, speed and chosen-file state with the
 * caller.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class PreviewToggleAction(
    private val isSelected: Boolean,
    private val item: VoiceResource,
    private val onPreview: (VoiceResource, Float) -> Unit,
    private val isPlayingState: MutableState<Boolean>,
    private val currentSpeedState: MutableFloatState,
    private val chooseFileState: MutableState<VoiceResource>
) : () -> Unit {
    override fun invoke() {
        // Selected: flip the play flag, and preview only if it is now playing and the URL is
        // non-empty; pausing calls nothing.
        if (isSelected) {
            isPlayingState.value = !isPlayingState.value
            if (isPlayingState.value && item.resourceUrl.isNotEmpty()) {
                onPreview(item, currentSpeedState.floatValue)
            }
        } else if (item.resourceUrl.isNotEmpty()) {
            // An unselected item with an empty URL is ignored; otherwise it is chosen and played.
            chooseFileState.value = item
            isPlayingState.value = true
            onPreview(item, currentSpeedState.floatValue)
        }
    }
}
