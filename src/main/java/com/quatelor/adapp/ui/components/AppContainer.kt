/*
 * Builds a full-screen page layout in Compose: an optional background image, then a column with an
 * optional header, a scrolling body and a footer, then an optional overlay on top. AppContainer
 * owns the layout and passes its header parameters to the private AppHeader. AppHeader centers the
 * title and lays a row of left and right slots over it. paddingNum sets the header's inset on all
 * four sides and the body's horizontal inset. Status bar and navigation bar insets are added only
 * when hasPaddingTop and hasPaddingBottom are true.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.quatelor.adapp.R
import com.quatelor.adapp.ui.theme.background

/**
 * Most parameters have defaults, so a bare call gives a plain full-screen background with an
 * untitled header showing the default back icon. onBackClick runs only when the default back row
 * is tapped; if it is null, the tap does nothing.
 */
@Composable
fun AppContainer(
    title : String = "",
    showHeader : Boolean = true,
    showBack : Boolean = true,
    headerBgColor : Color = Color.Transparent,
    headerConfig : HeaderConfig = HeaderConfig(),
    bgColor : Color = background,
    bgImage : Any? = null,
    paddingNum : Dp = 16.dp,
    hasPaddingTop : Boolean = true,
    hasPaddingBottom : Boolean = true,
    onBackClick : (() -> Boolean) ? = null,
    headerLeft: @Composable (() -> Unit)? = null,
    headerRight: @Composable (() -> Unit)? = null,
    overlay: @Composable (() -> Unit)? = null,
    bodyer: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {},

) {
    // Children are drawn in order, so the background image sits beneath the content column, and
    // the overlay draws above both.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(bgColor)
    ){
        // 1. 背景图片支持
        if(bgImage != null){
            // An Int is loaded as a drawable resource id; any other non-null value goes to Coil's
            // AsyncImage as its model. Both are cropped to fill the whole screen.
            when(bgImage){
                is Int -> Image(
                    painter = painterResource(id = bgImage), // 通过资源id加载
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                else -> AsyncImage(
                    model = bgImage, // 使用coil框架加载
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // 2. 顶部导航
        Column(modifier = Modifier
            .fillMaxSize()
        ) {
            // With showHeader false, hasPaddingTop has no effect, because only AppHeader applies
            // the status bar inset, so the body starts at the very top edge.
            if (showHeader) {
                // The arguments are positional, so their order must match AppHeader's parameter
                // list exactly.
                AppHeader(
                    title,
                    showBack,
                    headerBgColor,
                    headerConfig,
                    hasPaddingTop,
                    paddingNum,
                    onBackClick,
                    headerLeft,
                    headerRight
                )
            }
        // 3. 内容区
            Column(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    horizontal = paddingNum,
                    vertical = 0.dp
                )
            ) {
                // The enclosing column's weight(1f) gives the body all the height the header and
                // footer leave free. verticalScroll lets taller content scroll inside that space,
                // and the zero vertical padding keeps it flush against the header and footer.
                bodyer()
            }
            // 底部区域（hasPaddingBottom 时让出导航栏，与顶部让出状态栏对应）
            if (hasPaddingBottom) {
                // The wrapper lifts the footer above the system navigation bar, which takes its
                // height from the weighted body.
                Box(modifier = Modifier.navigationBarsPadding()) { footer() }
            } else {
                // Without the inset, the footer sits flush with the bottom screen edge.
                footer()
            }
        }

        // 弹框容器
        overlay?.invoke()

    }
}


@Composable
private fun  AppHeader(
    title : String,
    showBack : Boolean,
    headerBgColor : Color,
    headerConfig : HeaderConfig,
    hasPaddingTop : Boolean,
    paddingNum : Dp,
    onBackClick : (() -> Boolean) ?,
    headerLeft: @Composable (() -> Unit)?,
    headerRight: @Composable (() -> Unit)?
){
    // The source is remembered so the back row's clickable keeps the same instance across
    // recompositions; with indication = null, the tap shows no ripple.
    val  interactionSource = remember { MutableInteractionSource() }
    // statusBarsPadding comes before padding, so paddingNum is added inside the inset. With 16.dp
    // and a 24.dp status bar, the title area starts 40.dp below the top.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(headerBgColor)
        .let { if (hasPaddingTop) it.statusBarsPadding() else it }
        .padding(paddingNum, paddingNum, paddingNum, paddingNum)
    ) {
        // 标题
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            color = headerConfig.titleColor,
            fontSize = headerConfig.titleSize,
            fontWeight = headerConfig.titleWeight,
            textAlign = TextAlign.Center
        )

        // The title spans the full width behind this row, so it stays centered whatever widths the
        // left and right slots take.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧返回按钮
            if (headerLeft !=null){
                // A custom headerLeft replaces the back button, so showBack and leftIcon are
                // ignored.
                headerLeft()
            }else if(showBack){
                Row(
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {onBackClick?.invoke()}
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // leftIcon follows the same rule as bgImage (Int means resource, anything else
                    // goes to Coil) and is drawn as a leftIconSize square.
                    if (headerConfig.leftIcon != null) {
                        // 如果leftIcon存在，使用它代替默认返回按钮
                        when (headerConfig.leftIcon) {
                            is Int -> Image(
                                painter = painterResource(id = headerConfig.leftIcon),
                                contentDescription = "back",
                                modifier = Modifier.size(headerConfig.leftIconSize)
                            )
                            else -> AsyncImage(
                                model = headerConfig.leftIcon,
                                contentDescription = "back",
                                modifier = Modifier.size(headerConfig.leftIconSize)
                            )
                        }
                    } else {
                        // 如果leftIcon不存在，显示默认返回按钮
                        Image(
                            painter = painterResource(id = R.drawable.baseicon_back),
                            contentDescription = "back",
                            modifier = Modifier
                                .width(8.dp)
                                .height(headerConfig.leftIconSize),
                            colorFilter = ColorFilter.tint(headerConfig.titleColor)
                        )
                    }
                }

            }else{
                // The spacer keeps the row's first slot filled when there is no left content.
                Spacer(modifier = Modifier.width(1.dp)) // 空占位

            }
            // 右侧功能
            if (headerRight !=null){
                headerRight()
            }else{
                // With no headerRight, a 1.dp spacer stands in, so the row always has two children
                // for SpaceBetween to spread.
                Spacer(modifier = Modifier.width(1.dp))
            }

        }
    }
}
