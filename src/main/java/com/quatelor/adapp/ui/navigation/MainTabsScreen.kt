/*
 * Shows one of three top-level screens above a bottom tab bar and switches between them by a saved
 * index. Each tab pairs a route with a label and an icon; tapping a tab stores its index, and the
 * content area composes only the screen whose route matches the selected tab. The bar drops
 * Material's indicator and divider by passing the empty composables noTabIndicator and
 * noTabDivider.
 */
package com.quatelor.adapp.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.quatelor.adapp.R
import com.quatelor.adapp.ui.screen.category.CategoryScreen
import com.quatelor.adapp.ui.screen.home.HomeScreen
import com.quatelor.adapp.ui.screen.user.UserScreen
import com.quatelor.adapp.ui.theme.fontColor001
import com.quatelor.adapp.ui.theme.primary

/**
 * 主页面：上方为当前标签的页面，底部为 首页 / 分类 / 我的 三个标签。
 */
@Composable
fun MainTabsScreen(navController: NavHostController) {
    // Rebuilt on every recomposition, with labels read from string resources; the list order
    // defines the indices kept in selectedIndex.
    val tabs = listOf(
        TabItem(Routes.HOME, stringResource(R.string.home), R.drawable.tabbar_1),
        TabItem(Routes.CATEGORY, stringResource(R.string.category), R.drawable.tabbar_2),
        TabItem(Routes.USER, stringResource(R.string.user), R.drawable.tabbar_3),
    )
    // rememberSaveable keeps the chosen tab across configuration changes; it starts at 0, the home
    // tab, and must stay within 0..2 to index tabs.
    var selectedIndex by rememberSaveable { mutableIntStateOf(0) }

    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the content all the height left over after the tab bar.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Only the selected screen is in composition, so switching tabs drops the other
            // screens' remembered state.
            when (tabs[selectedIndex].route) {
                Routes.HOME -> HomeScreen(navController)
                Routes.CATEGORY -> CategoryScreen(navController)
                Routes.USER -> UserScreen(navController)
            }
        }
        // 不画指示条与分割线
        TabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier.navigationBarsPadding(),
            containerColor = Color.White,
            indicator = noTabIndicator,
            divider = noTabDivider,
        ) {
            // Each Tab writes its own index on click, which recomposes both the bar colors and the
            // content box.
            tabs.forEachIndexed { index, item ->
                Tab(
                    selected = selectedIndex == index,
                    onClick = { selectedIndex = index },
                    selectedContentColor = primary,
                    unselectedContentColor = fontColor001,
                    icon = { Icon(painterResource(item.iconRes), contentDescription = item.label, modifier = Modifier.size(24.dp)) },
                    text = { Text(item.label, fontSize = 12.sp) },
                )
            }
        }
    }
}
