/*
 * A no-argument callback that, when run, stores its fixed item as the chosen file state's value.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.runtime.MutableState

class ChooseFileAction(
    private val item: VoiceResource,
    private val chooseFileState: MutableState<VoiceResource>
) : () -> Unit {
    override fun invoke() {
        chooseFileState.value = item
    }
}
