/*
 * Draws a capsule toggle whose track is filled with an angled linear gradient when on and a flat
 * colour when off, with a thumb that slides sideways under a tween animation. It keeps no toggle
 * state of its own: a click reports the inverted isOn through onChange, and the thumb moves only
 * after the caller passes the new value back in. Track sizes in Dp are converted with the screen
 * density to place the gradient ends in pixels.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin
import com.quatelor.adapp.ui.theme.primary

/**
 * 渐变背景色的切换组件
 */
@Composable
fun GradientSwitch(
  isOn: Boolean = false,
  switchWidth: Dp = 30.dp,
  switchHeight: Dp = 16.dp,
  switchRadius: Dp = 16.dp,
  thumbMargin: Dp = 2.dp,
  gradientAngle: Float = 296f,
  onGradientColors: List<Color> = listOf(
    primary,
    Color(0xFFABDFFD)
  ),
  offBackgroundColor: Color = Color(0xFF6A6A6A),
  thumbColor: Color = Color(0xFF26282B),
  animationDuration: Int = 250,
  disabled: Boolean = false,
  onChange: ((Boolean) -> Unit)? = null,
  modifier: Modifier = Modifier,
) {
  // The thumb fills the track height minus a margin on each side, so with the defaults it is 16 −
  // 2 × 2 = 12dp.
  val thumbDiameter = switchHeight - thumbMargin * 2
  // This is the horizontal travel: 30 − 12 − 4 = 14dp with the defaults. The thumb's left edge
  // goes from 2dp (the padding) to 16dp, leaving 2dp at the right end.
  val translateDistance = switchWidth - thumbDiameter - thumbMargin * 2

  // 拇指位移动画（以 dp 数值计）
  val translateAnim by animateFloatAsState(
    targetValue = if (isOn) translateDistance.value else 0f,
    animationSpec = tween(durationMillis = animationDuration),
    label = "switch_thumb"
  )

  // The source is remembered so the clickable receives the same instance on every recomposition.
  val interactionSource = remember { MutableInteractionSource() }

  val cornerShape = CircleShape // 胶囊圆角

  // 根据角度和按钮大小计算渐变起止点
  val angleRad = Math.toRadians(gradientAngle.toDouble())
  val cos = cos(angleRad).toFloat()
  val sin = sin(angleRad).toFloat()

  // Brush offsets are in pixels, so the track size is converted with the screen density.
  val centerX = with(LocalDensity.current) { switchWidth.toPx() } / 2f
  val centerY = with(LocalDensity.current) { switchHeight.toPx() } / 2f
  // dx scales by half the width and dy by half the height, so the two ends sit on the ellipse
  // inside the track. At 296° with defaults, cos ≈ 0.44 and sin ≈ −0.90, giving start ≈ (8.4,
  // 15.2) and end ≈ (21.6, 0.8) in dp, times the density in pixels.
  val dx = cos * centerX
  val dy = sin * centerY
  val startOffset = Offset(centerX - dx, centerY - dy)
  val endOffset = Offset(centerX + dx, centerY + dy)

  // The brush follows isOn directly and is not animated, so the track colour changes at once while
  // the thumb is still sliding. The off branch uses a two-stop gradient of the same colour, which
  // gives a solid fill.
  val trackBrush = if (isOn) {
    Brush.linearGradient(
      colors = onGradientColors,
      start = startOffset,
      end = endOffset
    )
  } else {
    // 关闭时使用单色渐变填充背景
    Brush.horizontalGradient(listOf(offBackgroundColor, offBackgroundColor))
  }

  // The clip comes before background, so the gradient is painted only inside the capsule shape.
  Box(
    modifier = modifier
      .width(switchWidth)
      .height(switchHeight)
      .clip(cornerShape)
      .background(trackBrush)
      .clickable(
        interactionSource = interactionSource,
        indication = null, // 隐藏波纹
        enabled = !disabled
      ) {
        // Nothing runs when disabled is true, because the clickable is turned off, or when
        // onChange is null.
        onChange?.invoke(!isOn)
      },
    contentAlignment = Alignment.TopStart
  ) {
    // 拇指
    Box(
      modifier = Modifier
        .padding(thumbMargin)
        .size(thumbDiameter)
        .offset { IntOffset(translateAnim.dp.roundToPx(), 0) }
        .shadow(4.dp, CircleShape, clip = false)
        .clip(CircleShape)
        .background(thumbColor)
    )
  }
}
