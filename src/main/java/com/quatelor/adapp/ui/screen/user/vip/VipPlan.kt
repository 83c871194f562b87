package com.quatelor.adapp.ui.screen.user.vip

/**
 * Private, so this plan model is visible only inside this file.
 */
private data class VipPlanInfo(
    val planId: String,
    val planName: String,
    val salePrice: String,
    val levelDesc: String,
    val isNewUser: Boolean = false
)
