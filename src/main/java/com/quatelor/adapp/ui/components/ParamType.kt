/*
 * Lists five fixed parameter kinds, and their ordinals follow declaration order.
 */
package com.quatelor.adapp.ui.components

enum class ParamType { RESOLUTION, RATIO, DURATION, VOICE, BGM }
