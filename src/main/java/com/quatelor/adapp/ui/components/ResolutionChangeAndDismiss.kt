/*
 * Forwards the picked resolution string to its handler, then invokes the dismiss callback.
 */
package com.quatelor.adapp.ui.components

class ResolutionChangeAndDismiss(
    private val onResolutionChange: (String) -> Unit,
    private val onDismiss: () -> Unit
) : (String) -> Unit {
    override fun invoke(v: String) {
        onResolutionChange(v)
        onDismiss()
    }
}
