/*
 * Passes the chosen duration string on, then dismisses; the change runs before dismissal.
 */
package com.quatelor.adapp.ui.components

class DurationChangeAndDismiss(
    private val onDurationChange: (String) -> Unit,
    private val onDismiss: () -> Unit
) : (String) -> Unit {
    override fun invoke(v: String) {
        onDurationChange(v)
        onDismiss()
    }
}
