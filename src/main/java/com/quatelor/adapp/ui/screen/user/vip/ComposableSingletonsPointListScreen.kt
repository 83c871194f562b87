/*
 * Holds two fixed composable lambdas for the point list screen's top bar: a title text and a
 * back-arrow icon, both colored with the theme's textPrimary. Each is an object property, so it is
 * built once and the same instance is reused on every recomposition.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.quatelor.adapp.ui.theme.textPrimary

object ComposableSingletonsPointListScreenKt {
    @Suppress("ktlint:standard:annotation", "ktlint:standard:filename", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
    internal val titleText =
        composableLambdaInstance(
            key = -526430431,
            tracked = false,
        ) @Composable {
            Text(
                text = "点数明细",
                color = textPrimary,
            )
        }

    @Suppress("ktlint:standard:annotation", "ktlint:standard:filename", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
    internal val backIcon =
        composableLambdaInstance(
            key = 1057687138,
            tracked = false,
        ) @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                tint = textPrimary,
            )
        }
}
