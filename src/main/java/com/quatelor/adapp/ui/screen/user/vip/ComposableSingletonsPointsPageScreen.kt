/*
 * Supplies reusable composable pieces for the points purchase page: a white title text, a white
 * back-arrow icon, and the body of an info card that explains how inspiration values are spent and
 * refunded. The title and icon are wrapped by composableLambdaInstance with fixed keys and tracked
 * = false, because neither reads any state. The card body is a plain ColumnScope lambda instead.
 * All three sit on one object, so each is created once and shared by every composition that uses
 * it.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatelor.adapp.ui.theme.VIPGold

object ComposableSingletonsPointsPageScreenKt {
    @Suppress("ktlint:standard:annotation", "ktlint:standard:filename", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
    internal val titleText =
        composableLambdaInstance(
            key = 148540966,
            tracked = false,
        ) @Composable {
            Text(
                text = "购买点数",
                color = Color.White,
            )
        }

    @Suppress("ktlint:standard:annotation", "ktlint:standard:filename", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
    internal val backIcon =
        composableLambdaInstance(
            key = 497485445,
            tracked = false,
        ) @Composable {
            // The white tint matches the white title text above, unlike the list screen's icon,
            // which uses textPrimary.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                tint = Color.White,
            )
        }

    // Card content: the ColumnScope of the enclosing Card is passed in but not used.
    // 带参数的内容不经 composableLambdaInstance 包装（运行时按参数个数转换会失败），直接声明为 Card 内容类型
    @Suppress("ktlint:standard:annotation", "ktlint:standard:filename", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
    internal val infoCardContent: @Composable ColumnScope.() -> Unit =
        @Composable {
            // The 16.dp padding and 10.dp vertical gaps separate the heading row from the rule
            // text, and children align to the start edge.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is decorative next to the heading text, so a null
                    // contentDescription keeps it out of accessibility output.
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = VIPGold,
                    )

                    Text(
                        text = "灵感值说明",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }

                // The five numbered rules are joined with \n into one string, so they render as a
                // single Text. A 20.sp lineHeight at 12.sp font adds space between lines, and the
                // gray 0xFF808790 sets them apart from the white heading.
                Text(
                    text =
                        "1. 灵感值是平台内的创作积分，用于视频/图片生成等功能消耗。\n" +
                            "2. 开通VIP会员可获赠灵感值，会员周期内有效。\n" +
                            "3. 常规文生视频、图生视频等创作失败时会返还对应灵感值。\n" +
                            "4. 小说推文、动漫短片、专业模式等高阶创作，因已产生成本，失败不返还。\n" +
                            "5. 各功能具体消耗以创作页面标注为准。",
                    color = Color(0xFF808790),
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                )
            }
        }
}
