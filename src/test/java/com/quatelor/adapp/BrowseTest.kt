/*
 * Covers browsing through the UI: the home layers, the detail pager, the categories, likes,
 * downloads and the pooled video player. Each test runs against StubServer. home launches the app
 * and returns the Activity-scoped HomeViewModel, so tests can compare the screen with the view
 * model's lists. Some tests change the stub's data or stop the stub, and restore it in finally
 * blocks so later tests see the original setup.
 */
package com.quatelor.adapp

import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.lifecycle.ViewModelProvider
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.stub.StubServer
import com.quatelor.adapp.ui.screen.home.HomeViewModel
import com.quatelor.adapp.util.Preferences
import com.quatelor.adapp.util.VideoCacheManager
import com.quatelor.adapp.util.VideoPlayerManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.net.URL

class BrowseTest : AppTest() {

    /** 池中的播放器属于上一个测试的主线程环境，每个测试从空池开始 */
    @Before fun emptyPlayerPool() = VideoPlayerManager.releaseAll()

    /**
     * This is separate from AppTest's private scenario. home assigns it, and player() uses it.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** 启动到首页，返回首页的 ViewModel（与屏幕同为 Activity 级） */
    private fun home(): HomeViewModel {
        scenario = launch()
        waitText("精选好看的壁纸")
        lateinit var vm: HomeViewModel
        // ViewModelProvider on the Activity returns the same instance the home screen got from
        // viewModel().
        scenario.onActivity { vm = ViewModelProvider(it)[HomeViewModel::class.java] }
        // This waits until both layers are loaded: index 0 is dynamic and index 1 is static.
        rule.waitUntil(10_000) { vm.cateList.value.size == 2 }
        return vm
    }

    /** 切到静态壁纸层，返回其列表（屏幕上的顺序） */
    private fun staticList(vm: HomeViewModel): List<DataResource> {
        rule.onNodeWithText("静态壁纸").performClick()
        waitText("动态壁纸")
        return vm.cateList.value[1].list!!
    }

    /**
     * This polls for up to 5 seconds until a node with this content description is displayed.
     */
    private fun showsTitle(title: String) =
        rule.waitUntil(5_000) { runCatching { rule.onNodeWithContentDescription(title).assertIsDisplayed() }.isSuccess }

    @Test fun mainTabsSwitch() {
        home()
        rule.onNodeWithText("分类").performClick()
        waitText("风景")
        rule.onNodeWithText("我的").performClick()
        waitText("登录享受更多权益")
        rule.onNodeWithText("首页").performClick()
        waitText("精选好看的壁纸")
    }

    @Test fun homeToggleAndTapOpensDetailsFromTappedItem() {
        val vm = home()
        // 第 0 层为动态壁纸，按钮写的是可切换到的另一层
        assertEquals("2090750497029689402", vm.cateList.value[0].categoryId)
        showsTitle(vm.cateList.value[0].list!![0].title)
        val list = staticList(vm)
        showsTitle(list[0].title)
        rule.onNodeWithContentDescription(list[4].title).performClick()
        showsTitle(list[4].title)
        // 保存的列表从所点项起轮转：4..末尾，再 0..3
        val saved: List<DataResource> = Gson().fromJson(
            Preferences.getString("pending_resource_list", ""), object : TypeToken<List<DataResource>>() {}.type)
        assertEquals((list.drop(4) + list.take(4)).map { it.id }, saved.map { it.id })
        // The saved list starts at item 4, so "next" moves to list[5] and "previous" goes back to
        // list[4].
        rule.onNodeWithText("下一条").performClick()
        showsTitle(list[5].title)
        rule.onNodeWithText("上一条").performClick()
        showsTitle(list[4].title)
    }

    /**
     * The fixed screen size sets how many grid cells fit, and the counts asserted below depend on
     * it.
     */
    @Config(qualifiers = "w600dp-h500dp")
    @Test fun homeGridShows12MoreWhenScrolledNearTheEnd() {
        val vm = home()
        val list = staticList(vm)
        rule.waitForIdle()
        assertEquals(12, vm.visibleCount.value)
        val dynamic = vm.cateList.value[0].list!![0].title
        // Two scrollable layers exist, so the static grid is picked as the one without the dynamic
        // layer's first title.
        val grid = rule.onNode(hasScrollToIndexAction() and !hasAnyDescendant(hasContentDescription(dynamic)))
        // Only indices 0 to 11 exist at first, so scrolling to 12 fails.
        assertFalse(runCatching { grid.performScrollToIndex(12) }.isSuccess)
        grid.performScrollToIndex(11)
        // Reaching index 11 must raise visibleCount to 13, which makes index 12 reachable.
        rule.waitUntil(5_000) { vm.visibleCount.value == 13 }
        grid.performScrollToIndex(12)
        showsTitle(list[12].title)
    }

    @Test fun detailsPagesOfTenAndRefresh() {
        val list = staticList(home())
        rule.onNodeWithContentDescription(list[0].title).performClick()
        showsTitle(list[0].title)
        val pager = rule.onNode(hasScrollToIndexAction())
        // The pager holds only the first page of 10, indices 0 to 9.
        assertFalse(runCatching { pager.performScrollToIndex(10) }.isSuccess)
        // Reaching the last item should load the next page, which makes index 12 reachable below.
        pager.performScrollToIndex(9)
        rule.waitForIdle()
        pager.performScrollToIndex(12)
        showsTitle(list[12].title)
        // The test expects this toast once no further page is returned.
        toast("暂无更多数据")
        pager.performScrollToIndex(0)
        rule.onNodeWithText("刷新").performClick()
        waitText("加载中...")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("加载中...").fetchSemanticsNodes().isEmpty() }
        // 刷新后重新从第 1 页（10 条）开始
        assertFalse(runCatching { pager.performScrollToIndex(10) }.isSuccess)
    }

    @Test fun categoriesTabsRowsAndMoreList() {
        home()
        rule.onNodeWithText("分类").performClick()
        waitText("山川")
        showsTitle("山川·1")
        waitText("海洋")
        rule.onNodeWithText("动漫").performClick()
        waitText("二次元")
        waitText("国风")
        rule.onNodeWithText("二次元").performClick()
        showsTitle("二次元·1")
        showsTitle("二次元·2")
        // 两列网格：两张卡片并排
        val a = rule.onNodeWithContentDescription("二次元·1").fetchSemanticsNode().boundsInRoot
        val b = rule.onNodeWithContentDescription("二次元·2").fetchSemanticsNode().boundsInRoot
        // Equal tops and different lefts mean the two cards share a row.
        assertEquals(a.top, b.top)
        assertNotEquals(a.left, b.left)
        rule.onNodeWithContentDescription("二次元·2").performClick()
        waitText("下一条")
    }

    @Test fun categoriesErrorThenReload() {
        home()
        // With the stub down, the category request fails; the 30 second wait covers the failing
        // network call.
        StubServer.stop()
        try {
            rule.onNodeWithText("分类").performClick()
            waitText("加载失败", 30_000)
        } finally {
            // The stub is restarted in finally, so later tests still have it even if the wait
            // fails.
            StubServer.start()
        }
        rule.onNodeWithText("重新加载").performClick()
        waitText("风景")
    }

    /** 子分类标题含斜杠时照样进入“更多”页 */
    @Test fun subCategoryWithoutResourcesShowsEmptyMoreList() {
        val all = StubServer.resources
        val tree = StubServer.tree
        // This drops every resource with this categoryId from the stub.
        StubServer.resources = all.filter { it["categoryId"].asString != "2090750607545405531" }
        // The category tree is rewritten through its JSON text so the title "猫咪" becomes "猫/咪".
        StubServer.tree = tree.map { JsonParser.parseString(it.toString().replace("\"猫咪\"", "\"猫/咪\"")).asJsonObject }
        try {
            home()
            rule.onNodeWithText("分类").performClick()
            waitText("萌宠")
            rule.onNodeWithText("萌宠").performClick()
            waitText("猫/咪")
            rule.onNodeWithText("猫/咪").performClick()
            waitText("暂无资源")
        } finally {
            // The original lists are put back even when the test fails.
            StubServer.resources = all
            StubServer.tree = tree
        }
    }

    @Test fun likeLoggedOutAsksToLogIn() {
        val list = staticList(home())
        rule.onNodeWithContentDescription(list[0].title).performClick()
        showsTitle(list[0].title)
        rule.onNodeWithText("点赞").performClick()
        toast("请登录后重试")
    }

    @Test fun likeLoggedInTogglesStandInList() {
        login("13800005555")
        // The stub's user id keys the likes map checked below.
        val uid = StubServer.byMobile["13800005555"]!!
        val list = staticList(home())
        rule.onNodeWithContentDescription(list[0].title).performClick()
        showsTitle(list[0].title)
        // This reads the userLike flag the stub stored for this user and resource; it is null
        // until the first like request.
        fun liked() = StubServer.likes[uid]?.get(list[0].id)?.get("userLike")?.asInt
        rule.onNodeWithText("点赞").performClick()
        // The first tap must set the flag to 1, and the second tap must set it back to 0.
        rule.waitUntil(10_000) { liked() == 1 }
        rule.onNodeWithText("点赞").performClick()
        rule.waitUntil(10_000) { liked() == 0 }
    }

    @Test fun downloadSavesFetchedFileToMediaStore() {
        val list = staticList(home())
        rule.onNodeWithContentDescription(list[0].title).performClick()
        showsTitle(list[0].title)
        // 替身相册不接受写入时：保存失败
        rule.onNodeWithText("下载").performClick()
        toast("保存失败")
        val out = ByteArrayOutputStream()
        val resolver = ApplicationProvider.getApplicationContext<App>().contentResolver
        // Only after a stream is registered for this URI does the next save succeed; its bytes
        // land in out.
        shadowOf(resolver).registerOutputStream(android.net.Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/2"), out)
        rule.onNodeWithText("下载").performClick()
        toast("保存成功")
        // The saved bytes must equal those fetched straight from the resource URL.
        assertArrayEquals(URL(list[0].resourceUrl).readBytes(), out.toByteArray())
    }

    @Test fun videoPlaysThroughPooledPlayerAndCache() {
        // Only VIDEO items from the dynamic layer are used.
        val videos = home().cateList.value[0].list!!.filter { it.resourceType == "VIDEO" }
        fun player(): ExoPlayer? {
            var found: ExoPlayer? = null
            // This walks the view tree depth-first and keeps the player of the last PlayerView
            // found.
            fun walk(v: View) {
                if (v is PlayerView) found = v.player as ExoPlayer
                if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
            scenario.onActivity { walk(it.window.decorView) }
            return found
        }
        rule.onNodeWithContentDescription(videos[0].title).performClick()
        rule.waitUntil(5_000) { player() != null }
        val first = player()!!
        assertEquals(videos[0].resourceUrl, first.currentMediaItem!!.localConfiguration!!.uri.toString())
        // 播放器经 VideoCacheManager 的缓存读取资源
        val cache = (VideoCacheManager.cacheDataSourceFactory(ApplicationProvider.getApplicationContext()) as CacheDataSource.Factory).cache!!
        // The cache key is the resource URL itself.
        rule.waitUntil(5_000) { videos[0].resourceUrl in cache.keys }
        // 返回后播放器回到池中，下一个视频复用它
        rule.onNodeWithContentDescription("返回").performClick()
        waitText("精选好看的壁纸")
        rule.onNodeWithContentDescription(videos[1].title).performClick()
        rule.waitUntil(5_000) { player()?.currentMediaItem?.localConfiguration?.uri.toString() == videos[1].resourceUrl }
        // The same ExoPlayer instance must come back from the pool for the second video.
        assertSame(first, player())
        // 超出 MAX_ACTIVE 时，被挤出的播放器即使仍在缓冲（未在播放）也不再自动开播
        val players = List(3) { VideoPlayerManager.acquire(ApplicationProvider.getApplicationContext()).apply { playWhenReady = true } }
        players.forEach(VideoPlayerManager::onStartPlay)
        // The first of the three acquired players is the one pushed out.
        assertFalse(players[0].playWhenReady)
    }
}
