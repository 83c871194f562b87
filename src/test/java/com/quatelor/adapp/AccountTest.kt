/*
 * Covers the account flows through the UI against StubServer. Each flow is verified from three
 * sides: texts on screen, toasts, and the token kept in Preferences. Tests that start logged in
 * call login through UserRepository first and then launch the app. Some tests change stub state
 * through repository calls before launching, so the UI request that follows gets refused.
 */
package com.quatelor.adapp

import android.content.ClipboardManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.quatelor.adapp.data.repository.UserRepository
import com.quatelor.adapp.stub.StubServer
import com.quatelor.adapp.util.GlobalData
import com.quatelor.adapp.util.Preferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** 账号：手机号登录、“我的”头部、个人信息与退出登录、注销账号 */
class AccountTest : AppTest() {
    /**
     * An empty string means no token is stored, which the tests use as logged out.
     */
    private fun token() = Preferences.getString("token", "")

    /** 进入“我的”标签 */
    private fun userTab() { waitText("我的"); click("我的") }

    /** 未登录：头部进入手机号登录 */
    private fun openLoginPhone() { userTab(); waitText("点击登录"); click("点击登录"); waitText("手机验证码登录") }

    /** 已登录：头部进入个人信息 */
    private fun openUserInfo(mobile: String) { userTab(); waitText("ID: $mobile"); click("用户" + mobile.takeLast(4)); waitText("个人信息") }

    /** 19 号段同样是有效手机号 */
    @Test fun phoneLogin() {
        launch(); openLoginPhone()
        // field(0) is the phone input and field(1) the code input, in semantics-tree order.
        field(0).performTextInput("19900001111")
        click("获取验证码")
        // A countdown showing "60" means the stub accepted the send.
        waitText("60")
        field(1).performTextInput(StubServer.lastCode("19900001111")!!)
        click("登录")
        rule.onNodeWithText("用户协议").assertExists() // 协议弹窗逐条列出协议名
        click("同意") // 未勾选协议时先确认协议，同意后登录
        waitText("ID: 19900001111")
        rule.onNodeWithText("用户1111").assertExists()
        // The stored token must map to the same user id that the stub registered for this mobile.
        assertEquals(StubServer.byMobile["19900001111"], StubServer.tokens[token()])
    }

    /** 手机号为空/有误、替身拒绝发码（60 秒内重发）不计时、验证码不足 6 位、验证码错误 */
    @Test fun loginRejectsBadInput() {
        // This sends a code for the number first, so the UI's own send within 60 seconds is
        // refused by the stub.
        runBlocking { UserRepository.sendMsgCode("13900002222") }
        launch(); openLoginPhone()
        click("获取验证码"); toast("请输入手机号")
        field(0).performTextInput("12900002222")
        click("获取验证码"); toast("手机号有误，请重试")
        field(0).performTextClearance(); field(0).performTextInput("13900002222")
        click("获取验证码"); toast("验证码发送失败，请稍后重试")
        // The button label is unchanged, which shows that no countdown started after the refused
        // send.
        rule.onNodeWithText("获取验证码").assertExists()
        field(1).performTextInput("123")
        click("登录"); click("同意"); toast("请输入正确的验证码")
        field(1).performTextClearance()
        // This picks whichever of two fixed codes differs from the one the stub sent, so the login
        // is always wrong.
        field(1).performTextInput(if (StubServer.lastCode("13900002222") == "111111") "222222" else "111111")
        click("登录"); toast("登录失败，请检查验证码")
        rule.onNodeWithText("手机验证码登录").assertExists()
        // Nothing is stored after a failed login.
        assertEquals("", token())
    }

    /** 昵称与 ID 由应用从替身拉取；点 ID 复制，点头部进入个人信息 */
    @Test fun profile() {
        // Clearing the cached user makes the app fetch the name and ID from the stub, rather than
        // reuse what login stored.
        login("13900003333"); GlobalData.updateUserData(null)
        val scenario = launch(); userTab()
        waitText("用户3333")
        click("ID: 13900003333"); toast("已复制")
        scenario.onActivity {
            // The copied text must be exactly the ID, with no "ID: " prefix.
            assertEquals("13900003333", it.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        }
        click("用户3333"); waitText("个人信息")
        rule.onNodeWithText("13900003333").assertExists()
    }

    @Test fun userInfoLogout() {
        login("13900004444"); launch(); openUserInfo("13900004444")
        // The logout goes through a confirmation dialog before the token is cleared.
        click("退出登录"); click("确定")
        waitText("点击登录")
        assertEquals("", token())
        // Logging out must clear the published user as well as the token.
        assertNull(GlobalData.userData.value)
    }

    /** 未勾选协议先弹协议，同意后确认注销；替身注销该用户，清除 token */
    @Test fun deactivate() {
        login("13900005555"); launch(); openUserInfo("13900005555")
        click("注销账号"); waitText("注销说明")
        // "注销账号" appears again on the explanation page, below the text, so it is scrolled into
        // view before clicking.
        rule.onNodeWithText("注销账号").performScrollTo().performClick()
        click("同意"); click("确认注销")
        toast("注销成功")
        // The stub must have removed the user's mobile entry.
        assertNull(StubServer.byMobile["13900005555"])
        assertEquals("", token())
    }

    /** 替身拒绝注销（账号已在别处注销）：提示失败，保留 token，留在本页 */
    @Test fun refusedDeactivationKeepsToken() {
        login("13900006666"); launch(); openUserInfo("13900006666")
        click("注销账号"); waitText("注销说明")
        // The account is deactivated through the repository first, so the UI's own request is
        // refused.
        runBlocking { UserRepository.deactivate() }
        rule.onNodeWithText("注销账号").performScrollTo().performClick()
        click("同意"); click("确认注销")
        toast("注销失败，请稍后重试")
        rule.onNodeWithText("注销说明").assertExists()
        // A refused deactivation leaves the token in place.
        assertTrue(token().isNotEmpty())
    }
}
