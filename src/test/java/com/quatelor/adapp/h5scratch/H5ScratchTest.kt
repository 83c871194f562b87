package com.quatelor.adapp.h5scratch

import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.remember
import com.quatelor.adapp.MainActivity
import com.quatelor.adapp.ui.navigation.*
import com.quatelor.adapp.ui.screen.user.LoginDeactivateScreen
import org.junit.Rule
import org.junit.Test
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class H5ScratchTest {
    @get:Rule val rule = createAndroidComposeRule<androidx.activity.ComponentActivity>()

    @Test fun screens() {
        lateinit var nav: NavHostController
        rule.setContent {
            nav = rememberNavController()
            val webPage = remember { WebPageRoute(nav) }
            val mainTabs = remember { MainTabsRoute(nav) }
            val userInfo = remember { UserInfoRoute(nav) }
            NavHost(nav, startDestination = Routes.MAIN_TABS) {
                composable(Routes.MAIN_TABS) { mainTabs(this, it) }
                composable(Routes.USER_INFO) { userInfo(this, it) }
                composable(Routes.LOGIN_DEACTIVATE) { LoginDeactivateScreen(nav) }
                composable("${Routes.WEB_PAGE}/{url}/{title}") { webPage(this, it); println("URLARG=" + it.arguments?.getString("url")) }
            }
        }
        rule.waitForIdle()
        rule.onNodeWithText("我的").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("点击登录").assertExists()
        rule.runOnUiThread { nav.navigate("web_page/${Uri.encode("https://agreement.example/#/userPrivacy?productId=X")}/隐私政策") }
        rule.waitForIdle()
        rule.onNodeWithText("隐私政策").assertExists()
        rule.onNodeWithText("重新加载").performClick()
        rule.runOnUiThread { nav.popBackStack(); nav.navigate("user_info") }
        rule.waitForIdle()
        rule.onNodeWithText("个人信息").assertExists()
        rule.onNodeWithText("退出登录").performClick()
        rule.onNodeWithText("确定").performClick()
        rule.waitForIdle()
        assertEquals("main_tabs", nav.currentDestination?.route)
        rule.runOnUiThread { nav.navigate("user_info") }
        rule.waitForIdle()
        rule.onNodeWithText("注销账号").performClick()
        rule.waitForIdle()
        assertEquals("login_deactivate", nav.currentDestination?.route)
    }
}
