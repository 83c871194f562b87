/*
 * Renders a clickable rounded button in Compose. MyButton derives the text size, font weight,
 * background brush and border from btnType and cancelType. It then shows either a spinner or a
 * centered row made of an optional left icon, the label and an optional points count. Both icon
 * slots go through ButtonIcon, which picks a local painter or a Coil image depending on the
 * model's type. The only state is one remembered interaction source; every other value is
 * recomputed from the parameters on each recomposition.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.primary

/**
 * 自定义通用按钮组件
 *
 * @param btnText 主体文字
 * @param bWidth 按钮宽度
 * @param bHeight 按钮高度
 * @param bRadius 圆角半径
 * @param bgGradientColors 渐变色列表
 * @param gradientAngle 渐变角度（0-360度）
 * @param leftIcon 左侧图标资源 ID 或图片模型
 * @param leftIconSize 左侧图标大小
 * @param leftIconSpace 图标与文字间距（单位 dp）
 * @param btnTextSize 主体文字字号（支持 sp 单位）
 * @param btnTextWeight 主体文字字重（Normal／Medium／SemiBold／Bold 等）
 * @param btnTextColor 文字颜色
 * @param points 按钮内的点数（若为正则在中间文字后显示）
 * @param pointsIcon 点数图标（URL 或资源 ID），若提供则显示在点数文字左侧
 * @param btnType 按钮类型（1=渐变背景填充，2=透明背景＋边框）
 */
@Composable
fun MyButton(
    btnText: String = "立即生成",
    modifier: Modifier = Modifier,
    bWidth: Dp? = null,
    bHeight: Dp = 46.dp,
    bRadius: Dp = 46.dp,
    bgGradientColors: List<Color> = listOf(primary, primary),
    gradientAngle: Float = 270f,
    leftIcon: Any? = null,
    leftIconSize: Dp = 16.dp,
    leftIconSpace: Dp = 6.dp,
    btnTextSize: TextUnit? = null,
    btnTextWeight: FontWeight? = null,
    btnTextColor: Color = Color.White,
    points: Int = 0,
    pointsIcon: Any? = null,
    btnType: Int = 1,
    showBorder: Boolean = true,
    cancelType: Int = 0,
    lineColor: Color = fontColor,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Remembered so the same source survives recomposition; clickable receives it with a null
    // indication, so presses show no ripple or other press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // One shape is shared by clip, background and border so all three follow the same corners;
    // with the default 46.dp radius on a 46.dp height the ends are fully rounded.
    val shape = RoundedCornerShape(bRadius)
    // 1. 字号计算逻辑
    val finalTextSize =
        btnTextSize ?: if (btnType == 1) 16.sp else 14.sp
    // 2. 字重计算逻辑
    val finalFontWeight =
        btnTextWeight ?: if (btnType == 1) FontWeight.Medium else FontWeight.Normal

    // 根据渐变角度选择渐变方式
    val brush = if (gradientAngle == 270f || gradientAngle == 90f) {
        // 垂直渐变
        Brush.verticalGradient(colors = bgGradientColors)
    } else {
        // 其他角度使用默认线性渐变
        Brush.linearGradient(colors = bgGradientColors)
    }

    // Width falls back to fillMaxWidth when bWidth is null, and clip precedes background so the
    // fill is cut to the rounded shape.
    val buttonModifier = modifier
        .then(if (bWidth != null) Modifier.width(bWidth) else Modifier.fillMaxWidth())
        .height(bHeight)
        .clip(shape)
        .then(
            when {
                // The brush fills every type 1 button, and buttons of other types only when
                // cancelType is 1 or 2; for example btnType 2 with cancelType 0 stays transparent.
                // The brush is vertical only for an angle of exactly 90 or 270; any other value,
                // such as 45, gets linearGradient's default diagonal, so the number itself never
                // sets the direction.
                btnType == 1 -> Modifier.background(brush = brush, shape = shape)
                cancelType == 1 -> Modifier.background(brush = brush, shape = shape)
                // With btnType 2, cancelType 2 and showBorder true the button gets both this fill
                // and the border below, while cancelType 1 gets the fill without a border.
                cancelType == 2 -> Modifier.background(brush = brush, shape = shape)
                else -> Modifier
            }
        )
        // 按钮类型为 2、cancelType 不为 1 且允许边框时显示边框
        .then(
            if (btnType == 2 && cancelType != 1 && showBorder) Modifier.border(
                BorderStroke(
                    1.dp,
                    lineColor
                ), shape
            ) else Modifier
        )

    // Clicks are disabled while loading or when enabled is false, and the lambda checks isLoading
    // again before it calls onClick.
    Box(
        modifier = buttonModifier
            .clickable(
                interactionSource = interactionSource,
                indication = null, // 移除默认 ripple
                // 加载中也禁用点击，并且结合外部 enabled 参数
                enabled = enabled && !isLoading
            ) { if (!isLoading) onClick() },
        contentAlignment = Alignment.Center
    ) {
        // The spinner replaces the whole content instead of overlaying it, so the box keeps its
        // fixed height while the label and icons disappear.
        if (isLoading) {
            // 加载状态显示 Loading 转圈
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = if (btnType == 1) btnTextColor else fontColor,
                strokeWidth = 2.dp
            )
        } else {
            // 普通状态显示内容
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 顺序：图标→间距→文字→点数
                if (leftIcon != null && btnType == 1) {
                    // 左侧图标（如带币图标）
                    // 图标颜色使用按钮主文字颜色
                    ButtonIcon(model = leftIcon, size = leftIconSize, tint = btnTextColor)
                    // The left icon and its spacer appear only for type 1, so a leftIcon passed to
                    // any other type is ignored.
                    Spacer(modifier = Modifier.width(leftIconSpace))
                }

                // Type 1 uses btnTextColor, while every other type uses the theme fontColor, so
                // btnTextColor has no effect on the label there.
                Text(
                    text = btnText,
                    color = if (btnType == 1) btnTextColor else fontColor,
                    fontSize = finalTextSize,
                    fontWeight = finalFontWeight
                )
                
                // The points block needs both a positive count and type 1: points 0, a negative
                // count or btnType 2 each hide it, along with its 20.dp spacer.
                if (points > 0 && btnType == 1) {
                    Spacer(modifier = Modifier.width(20.dp))

                    // 点数（图标+文本同一行）
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (pointsIcon != null) {
                            // The points icon reuses leftIconSize rather than having a size of its
                            // own.
                            ButtonIcon(model = pointsIcon, size = leftIconSize, tint = btnTextColor)
                        }
                        Text(
                            text = points.toString(),
                            color = btnTextColor,
                            fontSize = finalTextSize,
                            fontWeight = finalFontWeight
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a fixed-size icon tinted with the given color through ColorFilter.tint, which recolors all
 * of the image's non-transparent pixels. Neither branch sets a content description.
 */
@Composable
private fun ButtonIcon(model: Any, size: Dp, tint: Color) {
    // An Int is taken as a drawable resource id and painted synchronously; a non-resource Int
    // would fail inside painterResource.
    if (model is Int) {
        Image(
            painter = painterResource(id = model),
            contentDescription = null,
            modifier = Modifier.size(size),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(tint)
        )
    } else {
        // Any other model, such as a URL string, is handed to Coil's AsyncImage, which loads it
        // asynchronously while keeping the same size.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier.size(size),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(tint)
        )
    }
}
