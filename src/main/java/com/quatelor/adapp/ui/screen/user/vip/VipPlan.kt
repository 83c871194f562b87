package com.quatelor.adapp.ui.screen.user.vip

/**
 * salePrice is kept as text; isNewUser is false unless set.
 * 原名 VipPlan 与 VipScreen.kt 中界面用的 VipPlan 重复声明，故改名。
 */
private data class VipPlanInfo(
    val planId: String,
    val planName: String,
    val salePrice: String,
    val levelDesc: String,
    val isNewUser: Boolean = false
)
