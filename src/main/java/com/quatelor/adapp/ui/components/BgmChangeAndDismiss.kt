/*
 * Passes the chosen string to the change callback, then runs dismiss, in that order.
 */
package com.quatelor.adapp.ui.components

class BgmChangeAndDismiss(
    private val onBgmChange: (String) -> Unit,
    private val onDismiss: () -> Unit
) : (String) -> Unit {
    override fun invoke(v: String) {
        onBgmChange(v)
        onDismiss()
    }
}
