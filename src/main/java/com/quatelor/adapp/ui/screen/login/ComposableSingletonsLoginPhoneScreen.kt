/*
 * Holds two composable lambdas that draw 15sp, hint-colored placeholder text for the phone-number
 * and SMS-verification-code input fields.
 */
package com.quatelor.adapp.ui.screen.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.quatelor.adapp.ui.theme.textHint

/**
 * As an object, each lambda is created once and shared by every caller.
 */
object ComposableSingletonsLoginPhoneScreenKt {

    // 手机号输入框占位提示
    internal val phonePlaceholder: @Composable () -> Unit = {
        Text(text = "请输入手机号码", color = textHint, fontSize = 15.sp)
    }

    // 短信验证码输入框占位提示
    internal val codePlaceholder: @Composable () -> Unit = {
        Text(text = "请输入短信验证码", color = textHint, fontSize = 15.sp)
    }

}
