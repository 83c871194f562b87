/*
 * A BGM resource callback that ignores its argument and does nothing.
 */
package com.quatelor.adapp.ui.components

object NoOpBgmResourceCallback : (BGMResource) -> Unit {
    override fun invoke(resource: BGMResource) { /* no-op */ }
}
