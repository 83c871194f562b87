/*
 * Shows a modal confirmation dialog in Compose. When show is false, nothing is composed. Otherwise
 * a rounded Surface holds an optional title and content text above a row of buttons. The confirm
 * button calls onSubmit and then onDismiss, so the caller hides the dialog in one place: by
 * clearing show inside onDismiss.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.modeColor

/**
 * 确认提示弹窗
 * 
 * @param show 是否显示
 * @param onDismiss 关闭回调
 * @param title 标题
 * @param content 内容
 * @param cancelText 取消文字
 * @param submitText 确定文字
 * @param showCancel 是否显示取消按钮
 * @param titleSize 标题字号
 * @param titleColor 标题颜色
 * @param contentSize 内容字号
 * @param contentColor 内容颜色
 * @param bgColor 背景颜色
 * @param onSubmit 确定回调
 */
@Composable
fun ConfirmDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    title: String = "",
    content: String = "",
    cancelText: String = "取消",
    submitText: String = "确定",
    showCancel: Boolean = true,
    titleSize: TextUnit = 16.sp,
    titleColor: Color = fontColor,
    contentSize: TextUnit = 13.sp,
    contentColor: Color = fontColor,
    bgColor: Color = modeColor,
    onSubmit: () -> Unit = {}
) {
    // Returning here removes the Dialog from composition entirely, so the dialog only closes once
    // the caller sets show to false, usually from onDismiss.
    if (!show) return
    
    // Back presses and taps outside call the same onDismiss as the cancel button, so the caller
    // cannot tell these apart from a cancel.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)) {
        Surface(
            shape = RoundedCornerShape(10.dp),
            color = bgColor,
            tonalElevation = 0.dp
        ) {
            // The fixed 305dp width minus 20dp padding on each side leaves 265dp of room. The two
            // 120dp buttons plus their 20dp gap take 260dp, so they fit on one line.
            Column(modifier = Modifier.width(305.dp).padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // An empty title or content skips its Text. With both empty, only the 22dp
                    // spacer and the buttons remain.
                    if (title.isNotEmpty()) {
                        Text(text = title, fontSize = titleSize, color = titleColor, textAlign = TextAlign.Center, fontWeight = FontWeight.Medium)
                    }
                    if (content.isNotEmpty()) {
                        Text(text = content, fontSize = contentSize, color = contentColor, textAlign = TextAlign.Center, fontWeight = FontWeight.Normal)
                    }
                }
                Spacer(Modifier.height(22.dp))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                    if (showCancel) {
                        // Cancel only calls onDismiss; onSubmit is never run from this button.
                        MyButton(btnText = cancelText, bWidth = 120.dp, bHeight = 40.dp, btnType = 2, onClick = onDismiss)
                        Spacer(Modifier.width(20.dp))
                        // If onSubmit throws, onDismiss is not reached and the dialog stays shown.
                        MyButton(btnText = submitText, bWidth = 120.dp, bHeight = 40.dp, onClick = { onSubmit(); onDismiss() })
                    } else {
                        // With no cancel button, the lone confirm button widens to 200dp.
                        MyButton(btnText = submitText, bWidth = 200.dp, bHeight = 40.dp, onClick = { onSubmit(); onDismiss() })
                    }
                }
            }
        }
    }
}
