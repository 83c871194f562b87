/*
 * Hosts the whole UI as one Compose navigation graph that starts on the first page. Route handler
 * objects are created once per composition and called with the destination scope and back-stack
 * entry, while simpler screens are composed directly with the shared NavController. Path patterns
 * with {placeholders} take their arguments from the back-stack entry's bundle.
 */
package com.quatelor.adapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.quatelor.adapp.ui.navigation.GuideRoute
import com.quatelor.adapp.ui.navigation.LoadingRoute
import com.quatelor.adapp.ui.navigation.LoginPhoneRoute
import com.quatelor.adapp.ui.navigation.LoginRoute
import com.quatelor.adapp.ui.navigation.MainTabsRoute
import com.quatelor.adapp.ui.navigation.Routes
import com.quatelor.adapp.ui.navigation.Screens
import com.quatelor.adapp.ui.navigation.UserInfoRoute
import com.quatelor.adapp.ui.navigation.VipRoute
import com.quatelor.adapp.ui.navigation.WebPageRoute
import com.quatelor.adapp.ui.screen.category.MoreListScreen
import com.quatelor.adapp.ui.screen.category.ResourceDetailsScreen
import com.quatelor.adapp.ui.screen.common.FirstPageScreen
import com.quatelor.adapp.ui.screen.user.AboutUsScreen
import com.quatelor.adapp.ui.screen.user.LoginDeactivateScreen
import com.quatelor.adapp.ui.screen.user.feedback.FeedBackListScreen
import com.quatelor.adapp.ui.screen.user.feedback.FeedBackScreen
import com.quatelor.adapp.ui.screen.user.vip.CompareScreen
import com.quatelor.adapp.ui.screen.user.vip.PointListScreen
import com.quatelor.adapp.ui.screen.user.vip.PointsPageScreen

/**
 * 唯一的 Activity：内容为导航图，起始页为 first_page
 */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Remembered so the same controller and its back stack survive recomposition; every
            // route object and screen below gets this one instance.
            val navController = rememberNavController()
            // Each route object is built once and later invoked as route(this, it), where this is
            // the AnimatedContentScope and it is the NavBackStackEntry.
            val guide = remember { GuideRoute(navController) }
            val loading = remember { LoadingRoute(navController) }
            val login = remember { LoginRoute(navController) }
            val loginPhone = remember { LoginPhoneRoute(navController) }
            val mainTabs = remember { MainTabsRoute(navController) }
            val userInfo = remember { UserInfoRoute(navController) }
            val vip = remember { VipRoute(navController) }
            val webPage = remember { WebPageRoute(navController) }
            // The graph opens on FIRST_PAGE; every other destination is reached only by navigate
            // calls that use the exact strings registered here.
            NavHost(navController = navController, startDestination = Routes.FIRST_PAGE) {
                composable(Routes.FIRST_PAGE) { FirstPageScreen(navController) }
                composable(Routes.LOADING) { loading(this, it) }
                composable(Routes.GUIDE) { guide(this, it) }
                composable(Routes.MAIN_TABS) { mainTabs(this, it) }
                composable(Routes.LOGIN) { login(this, it) }
                composable(Routes.LOGIN_PHONE) { loginPhone(this, it) }
                composable(Routes.LOGIN_DEACTIVATE) { LoginDeactivateScreen(navController) }
                composable(Routes.USER_INFO) { userInfo(this, it) }
                composable(Routes.VIP) { vip(this, it) }
                composable(Routes.COMPARE) { CompareScreen(navController) }
                // Both url and title are single path segments, so a caller has to encode them; a
                // raw url that contains slashes would not match this pattern.
                composable("${Routes.WEB_PAGE}/{url}/{title}") { webPage(this, it) }
                composable("${Routes.RESOURCE_DETAILS}/{id}") {
                    // A missing id argument becomes an empty string rather than null, so the
                    // screen always gets a String.
                    ResourceDetailsScreen(navController, it.arguments?.getString("id") ?: "")
                }
                composable("${Routes.MORE_LIST}/{categoryId}/{title}") {
                    // Navigating to "${Routes.MORE_LIST}/12/Films" passes "12" and "Films"; any
                    // absent argument becomes an empty string.
                    MoreListScreen(navController, it.arguments?.getString("categoryId") ?: "", it.arguments?.getString("title") ?: "")
                }
                composable(Routes.FEEDBACK) { FeedBackScreen(navController) }
                // 进度查询以 Screens.FeedBackScreen2 的名称跳转，与 feedback_list 为同一页面
                composable(Routes.FEEDBACK_LIST) { FeedBackListScreen(navController) }
                composable(Screens.FeedBackScreen2.name) { FeedBackListScreen(navController) }
                composable(Routes.ABOUT_US) { AboutUsScreen(navController) }
                composable(Routes.POINTS_PAGE) { PointsPageScreen(navController) }
                composable(Routes.POINT_LIST) { PointListScreen(navController) }
            }
        }
    }
}
