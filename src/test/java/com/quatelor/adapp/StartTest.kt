package com.quatelor.adapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun firstStartShowsPrivacyDialog() {
        rule.onNodeWithText("用户隐私保护提示").assertExists()
        rule.onNodeWithText("同意并继续").assertExists()
    }
}
