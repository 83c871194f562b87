/*
 * Holds upload limits, and the default size 30 * 1024 * 1024 evaluates to 31457280.
 */
package com.quatelor.adapp.ui.components

data class UploadRule(
    val size: Long = 30 * 1024 * 1024,
    val amount: Int = 9,
    val duration: Long = 0
)
