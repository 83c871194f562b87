/*
 * Forwards the chosen voice id and speed together, then dismisses once the change call returns.
 */
package com.quatelor.adapp.ui.components

class VoiceChangeAndDismiss(
    private val onVoiceChange: (String, Float) -> Unit,
    private val onDismiss: () -> Unit
) : (String, Float) -> Unit {
    override fun invoke(id: String, speed: Float) {
        onVoiceChange(id, speed)
        onDismiss()
    }
}
