/*
 * Renders an optional checkbox followed by a sentence of clickable agreement names, reporting
 * checkbox toggles and agreement taps through callbacks. Checked state is not held here: the
 * caller passes isActive and must feed the value from onCheckChange back in. Each agreement name
 * is tagged with its id in an annotated string. The text's click handler looks that tag up at the
 * tapped offset, and handleAgreementClick turns it back into the matching AgreementItem.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatelor.adapp.ui.theme.fontColor
import com.quatelor.adapp.ui.theme.fontColor001

@Composable
fun AgreementCheckbox(
    showCheck:Boolean = true,
    isActive: Boolean = false,
    agreementList: List<AgreementItem> = listOf(),
    text: String = "我已阅读并同意",
    agreeColor: Color = fontColor,
    agreeDefaultColor: Color = fontColor001,
    fontSize: TextUnit = 13.sp,
    cWidth: Dp = 15.dp,
    cHeight: Dp = 15.dp,
    onCheckChange: (Boolean) -> Unit = {},
    onAgreementClick: (AgreementItem) -> Unit = {}
) {
    // Remembered so the same interaction source survives recomposition; paired with a null
    // indication, the checkbox tap shows no ripple.
    val source = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier.padding(end = 10.dp), // 外容器右侧增加10dp间距
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With showCheck false only the checkbox and spacer are dropped, so taps on plain text
        // still call onCheckChange.
        if (showCheck) {
            // 复选框按钮
            MyCheckBox(
                active = isActive,
                cWidth = cWidth,
                cHeight = cHeight,
                modifier = Modifier.clickable(
                    interactionSource = source,
                    indication = null
                ) {
                    // Reports the inverted value without changing anything locally; the box only
                    // flips once the caller passes the new isActive back.
                    onCheckChange(!isActive)
                }
            )
            Spacer(modifier = Modifier.width(5.dp)) // 复选框与文字间距
        }

        // 构建带点击事件的文本
        val annotatedText = buildAnnotatedString {
            withStyle(SpanStyle(color = agreeDefaultColor, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                append(text)
            }
            // For items A and B the result reads text, then A, the separator, then B, with A and B
            // each wrapped in an "agreement" annotation holding its id.
            agreementList.forEachIndexed { index, item ->
                pushStringAnnotation(
                    tag = "agreement",
                    annotation = item.id.toString()
                )
                withStyle(
                    SpanStyle(
                        color = agreeColor,
                        fontSize = fontSize,
                        fontWeight = FontWeight.Normal
                    )
                ) {
                    append(item.name)
                }
                // Closes the annotation before the separator is appended, so taps on the separator
                // fall through to toggling the checkbox.
                pop()
                // The separator goes only between items, so n items get n-1 separators, and an
                // empty list leaves just the leading text.
                if (index != agreementList.lastIndex) {
                    withStyle(SpanStyle(color = agreeDefaultColor, fontSize = fontSize)) {
                        append("和")
                    }
                }
            }
        }

        ClickableText(//   点击协议以外的文字时切换勾选状态
            text = annotatedText,
            style = TextStyle(
                color = Color.Unspecified,
                fontSize = fontSize,
                lineHeight = fontSize * 1.3f // 固定行高
            ),
            onClick = { offset ->
                if (annotatedText.getStringAnnotations("agreement", offset, offset).isNotEmpty()) {
                    // Taps on an annotated name go only to the agreement callback and never toggle
                    // the checkbox.
                    handleAgreementClick(
                        annotatedString = annotatedText,
                        position = offset,
                        agreementList = agreementList,
                        onAgreementClick = onAgreementClick
                    )
                } else {
                    onCheckChange(!isActive)
                }
            }
        )
    }
}

// 辅助函数：处理点击逻辑
fun handleAgreementClick(
    annotatedString: AnnotatedString,
    position: Int,
    agreementList: List<AgreementItem>,
    onAgreementClick: (AgreementItem) -> Unit
) {
    // Passing the same start and end returns the annotations that cover that single tapped offset.
    annotatedString.getStringAnnotations(
        tag = "agreement",
        start = position,
        end = position
    ).firstOrNull()?.let { annotation ->
        val id = annotation.item.toIntOrNull()
        // The id was stored as text, so it is parsed back and compared; if no item matches, no
        // callback runs, and with duplicate ids the first match wins.
        agreementList.find { it.id == id }?.let(onAgreementClick)
    }
}
