/*
 * Provides the base for the Robolectric UI tests. StubServer is started once per test class, each
 * test launches MainActivity through ActivityScenario, and the activity is closed after each test.
 * The helpers keep idling the main looper while they poll, because work posted there only runs
 * when the looper is idled. login skips the UI by calling UserRepository directly with the code
 * the stub recorded.
 */
package com.quatelor.adapp

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.quatelor.adapp.data.repository.UserRepository
import com.quatelor.adapp.stub.StubServer
import com.quatelor.adapp.util.Preferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 测试共用：后端替身随测试类启停，应用以 MainActivity 启动 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * An empty compose rule is used because ActivityScenario launches the activity, and the rule
     * only attaches to its compose content.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /** 以给定的本地状态启动应用；默认已同意隐私、非首次启动 */
    fun launch(consented: Boolean = true, firstLaunch: Boolean = false): ActivityScenario<MainActivity> {
        // These flags are written before launch so the activity reads them on startup.
        Preferences.putBoolean("privacy_accepted", consented)
        Preferences.putBoolean("is_first_launch", firstLaunch)
        // The scenario is stored so closeActivity can close it after the test.
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    private var scenario: ActivityScenario<MainActivity>? = null

    /** 结束时关掉页面并跑完主线程消息：随测试丢弃的界面派发会让之后的测试再也等不到空闲 */
    @After fun closeActivity() {
        scenario?.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 等到条件成立；等待中也运行主线程消息（网络应答与 Toast 在主线程执行） */
    fun until(timeout: Long = 10_000, c: () -> Boolean) = rule.waitUntil(timeout) { shadowOf(Looper.getMainLooper()).idle(); c() }

    /** 等到屏幕上出现该文字 */
    fun waitText(text: String, timeout: Long = 10_000) =
        until(timeout) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** 等到出现该提示 */
    fun toast(text: String) = until { ShadowToast.showedToast(text) }

    /**
     * onNodeWithText fails when no node or more than one node has this exact text.
     */
    fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** 第 i 个输入框 */
    fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]

    /** 通过仓库层以替身发出的验证码登录，令牌存入 Preferences */
    fun login(mobile: String = "13800001234") = runBlocking {
        // The stub records the code it sends, and lastCode reads it back for the login call.
        UserRepository.sendMsgCode(mobile)
        UserRepository.login(mobile, StubServer.lastCode(mobile)!!)
    }

    companion object {
        /**
         * Both stub calls are per class, so all tests in a class share one stub and its
         * accumulated data.
         */
        @BeforeClass @JvmStatic fun startStub() { StubServer.start() }
        @AfterClass @JvmStatic fun stopStub() { StubServer.stop() }
    }
}
