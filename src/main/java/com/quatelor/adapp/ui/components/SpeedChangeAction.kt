/*
 * Speed callback that writes each received value into the shared float state, unchanged.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.runtime.MutableFloatState

class SpeedChangeAction(private val currentSpeedState: MutableFloatState) : (Float) -> Unit {
    override fun invoke(speed: Float) {
        currentSpeedState.floatValue = speed
    }
}
