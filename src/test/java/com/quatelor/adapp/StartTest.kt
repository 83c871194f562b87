package com.quatelor.adapp

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import com.quatelor.adapp.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** 首次启动：隐私同意、启动页、引导页、协议网页 */
class StartTest : AppTest() {

    /** 等到屏幕上出现与之完全相同的文字 */
    private fun waitExact(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun findWebView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    @Test fun firstStartShowsPrivacyDialog() {
        launch(consented = false)
        waitText("用户隐私保护提示")
        rule.onNodeWithText("同意并继续").assertExists()
    }

    @Test fun agreeStoresConsentAndIsNeverAskedAgain() {
        launch(consented = false).use {
            waitText("同意并继续")
            rule.onNodeWithText("同意并继续").performClick()
            waitExact("分类")
        }
        assertTrue(Preferences.getBoolean("privacy_accepted", false))
        // 已同意：再次启动直接经启动页进入主页，不再弹出
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("用户隐私保护提示").assertDoesNotExist()
        waitExact("分类")
    }

    @Test fun disagreeFinishesActivity() {
        val scenario = launch(consented = false)
        waitText("不同意")
        rule.onNodeWithText("不同意").performClick()
        rule.waitForIdle()
        scenario.onActivity { assertTrue(it.isFinishing) }
        assertFalse(Preferences.getBoolean("privacy_accepted", false))
    }

    @Test fun splashWaitsTwoSecondsThenMainTabs() {
        rule.mainClock.autoAdvance = false
        launch(consented = true, firstLaunch = false)
        rule.mainClock.advanceTimeBy(1_500)
        rule.onNodeWithText("分类").assertDoesNotExist()
        rule.mainClock.autoAdvance = true
        waitExact("分类")
    }

    @Test fun agreementLinkOpensWebPageWithReloadAndBack() {
        val scenario = launch(consented = false)
        waitText("《隐私政策》")
        rule.onNodeWithText("《隐私政策》").performClick()
        waitExact("隐私政策")
        lateinit var web: WebView
        scenario.onActivity { web = findWebView(it.window.decorView)!! }
        assertEquals("https://agreement.example/#/userPrivacy?productId=YOUR_PRODUCT_ID", shadowOf(web).lastLoadedUrl)
        rule.onNodeWithText("重新加载").performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
        rule.onNodeWithContentDescription("back").performClick()
        waitText("用户隐私保护提示")
    }

    @Test fun firstLaunchGuidePagesPreviewsThenMainTabs() {
        launch(consented = true, firstLaunch = true)
        waitExact("告别单调屏幕")
        // 引导分类的 3 个资源成为 3 页，预览分类的 6 个资源进入末页网格
        val pager = SemanticsMatcher("pager") { n ->
            n.config.getOrNull(SemanticsProperties.CollectionInfo)?.columnCount == 3
        }
        rule.waitUntil(10_000) { rule.onAllNodes(pager).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("立即使用").assertDoesNotExist()
        repeat(2) { rule.onNode(pager).performTouchInput { swipeLeft() }; rule.waitForIdle() }
        waitExact("海量壁纸随心选")
        val grid = rule.onNode(hasScrollToIndexAction() and !pager)
        grid.performScrollToIndex(5)
        assertTrue(runCatching { grid.performScrollToIndex(6) }.isFailure)
        rule.onNodeWithText("立即使用").performClick()
        waitExact("分类")
        assertFalse(Preferences.getBoolean("is_first_launch", true))
    }
}
