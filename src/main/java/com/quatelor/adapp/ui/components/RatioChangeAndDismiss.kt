/*
 * Passes the chosen ratio string on, then dismisses, in that order.
 */
package com.quatelor.adapp.ui.components

class RatioChangeAndDismiss(
    private val onRatioChange: (String) -> Unit,
    private val onDismiss: () -> Unit
) : (String) -> Unit {
    override fun invoke(v: String) {
        onRatioChange(v)
        onDismiss()
    }
}
