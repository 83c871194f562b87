/*
 * Holds one row of a free-versus-VIP feature comparison, with per-tier availability flags.
 */
package com.quatelor.adapp.ui.screen.user.vip

data class CompareItem(
    val feature: String,
    val free: String,
    val vip: String,
    val freeHas: Boolean = false,
    val vipHas: Boolean = true
)
