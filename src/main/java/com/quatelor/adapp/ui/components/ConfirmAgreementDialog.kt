/*
 * Shows a modal agreement prompt as a Compose dialog, with a title row, an optional close image,
 * one clickable line per agreement and an agree button. Visibility depends only on the caller's
 * show flag, and the dialog never hides itself, so onDismiss must set show to false for it to
 * close. It can be dismissed by back press, the close image or the button, but not by a tap
 * outside.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.modeColor

/**
 * 通用协议弹窗
 */
@Composable
fun ConfirmAgreementDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    title: String = "请阅读并同意以下协议",
    agreementList: List<AgreementItem> = emptyList(),
    closeIcon: Any? = null,
    bgColor: Color = modeColor,
    titleColor: Color = fontColor,
    onSubmit: () -> Unit = {},
    onAgreementClick: (AgreementItem) -> Unit = {}
) {
    // While show is false nothing is composed, not even the Dialog window, so the caller controls
    // visibility by flipping this flag.
    if (!show) return
    // One source is remembered so the close image's clickable keeps the same instance across
    // recompositions; it exists only so indication can be set to null.
    val interactionSource = remember { MutableInteractionSource() }
    // Back press calls onDismiss, but taps outside the window are ignored.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        // Only the top corners are rounded, so the bottom corners stay square.
        Surface(
            shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
            color = bgColor
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title is centred across the full width and the close image sits over the end
                // edge, so a long title can run under the icon.
                Box(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = title,
                        color = titleColor,
                        fontSize = 16.sp,
                        modifier = Modifier.align(Alignment.Center)
                    )
                    // closeIcon is typed Any?, and only a Painter draws the icon. With null or any
                    // other type there is no close control, but back press still dismisses.
                    if (closeIcon is Painter) {
                        // 关闭图标点击时不显示水波纹
                        Image(
                            painter = closeIcon,
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(20.dp)
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    // Tapping the close image only dismisses; onSubmit is not
                                    // called.
                                    onDismiss()
                                }
                        )
                    }
                }
                // Each item is shown by its name. An empty list leaves just the title and the
                // button.
                agreementList.forEach { item ->
                    Text(
                        text = item.name,
                        color = titleColor,
                        fontSize = 14.sp,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .clickable { onAgreementClick(item) }
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // 同意后先回调提交，再关闭弹窗
                Button(
                    onClick = {
                        onSubmit()
                        onDismiss()
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The button label is fixed text rather than a parameter like the title.
                    Text(text = "同意")
                }
            }
        }
    }
}
