package com.quatelor.adapp.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatelor.adapp.ui.theme.fontColor

/**
 * 头部配置
 */
data class HeaderConfig(
  val leftIcon: Any? = null,
  val leftIconSize: Dp = 14.dp,
  val titleSize: TextUnit = 18.sp,
  val titleColor: Color = fontColor,
  val titleWeight: FontWeight = FontWeight.Medium,
)
