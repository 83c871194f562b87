package com.quatelor.adapp.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * 主题颜色，取值与 res/values/colors.xml 一致
 */
val primary = Color(0xFF5EC4FF)
val background = Color(0xFFF5F6F8)
val surface = Color(0xFFFFFFFF)
val divider = Color(0xFFEEEEEE)
val textPrimary = Color(0xFF333333)
val textSecondary = Color(0xFF666666)
val textHint = Color(0xFF999999)
val fontColor = Color(0xFF333333)
val fontColor001 = Color(0xFF666666)
val fontColor002 = Color(0xFF999999)
val startWindowBackground = Color(0xFFFFFFFF)
val VIPGold = Color(0xFFFAE6B3)
val VIPGoldDark = Color(0xFFDD8D2D)
val paramsColor = Color(0xFFF5F6F8)

/** 弹窗与占位背景 */
val modeColor = Color(0xFFF5F6F8)
