package com.quatelor.adapp

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.quatelor.adapp.data.model.ConfigTab
import com.quatelor.adapp.data.model.EmotionParams
import com.quatelor.adapp.data.model.EnhanceParams
import com.quatelor.adapp.data.model.ResourceCollectionParams
import com.quatelor.adapp.data.model.ResourceCollectionQuery
import com.quatelor.adapp.data.model.SeeDance2Params
import com.quatelor.adapp.data.model.StoryParams
import com.quatelor.adapp.data.model.VoiceActingParams
import com.quatelor.adapp.data.repository.ResourceRepository
import com.quatelor.adapp.data.repository.UserRepository
import com.quatelor.adapp.data.repository.VideoRepository
import com.quatelor.adapp.stub.AiStub
import com.quatelor.adapp.stub.StubServer
import com.quatelor.adapp.ui.components.MediaFile
import com.quatelor.adapp.ui.components.MyUpload
import com.quatelor.adapp.ui.components.UploadRule
import com.quatelor.adapp.util.Preferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 测试用文件提供者：content://calls/主类型/子类型/大小/文件名 */
class CallsFiles : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = uri.pathSegments.let { "${it[0]}/${it[1]}" }
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            addRow(arrayOf(uri.pathSegments[3], uri.pathSegments[2].toLong()))
        }
    override fun insert(uri: Uri, v: ContentValues?) = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

/** 无界面的接口调用：AI 创作任务、流式对话、作品与收藏夹、用户接口，以及上传选择组件 */
class CallsTest : AppTest() {

    private fun uid() = StubServer.tokens[Preferences.getString("token", "")]!!

    @Test fun aiCreationTasksPostParamsAndReadBack() = runBlocking<Unit> {
        login()
        val sd = SeeDance2Params(prompt = "海边日落", tableName = "t1", imageFiles = listOf("http://x/a.png"))
        val sp = StoryParams(tableName = "t2", content = "小猫出门。遇见小狗！", title = "小猫")
        val v = VideoRepository
        val ids = listOf(
            v.strToVideo(listOf("p"), "文字成片", "t0", "v1"), v.multiParamVideo(sd) as String, v.copyVideo(sd),
            v.modelTextVideo(sd), v.yanZhanVideo(sd), v.emotionVideo(EmotionParams(prompt = "开心", tableName = "t3")),
            v.voiceActing(VoiceActingParams("http://x/v.mp4", "女声", "t4")), v.videoEnhance(EnhanceParams("http://x/v.mp4", "1080p", "t5")),
            v.storyTweet(sp), v.storyTweet2(sp), v.storyTweet4(sp), v.getPlanVideoList(sp), v.createComicVideo(sp)
        )
        val tasks = ids.map { AiStub.tasks[it]!! }
        assertEquals((1..13).toList(), tasks.map { it["type"].asInt })
        assertEquals(listOf("t0", "t1", "t1", "t1", "t1", "t3", "t4", "t5", "t2", "t2", "t2", "t2", "t2"), tasks.map { it["tableName"].asString })
        assertEquals(listOf("文字成片", "海边日落", "开心"), listOf(0, 1, 5).map { tasks[it]["text"].asString })
        assertEquals("http://x/a.png", tasks[1]["roleUrls"].asString)
        assertEquals("女声" to "1080p", tasks[6]["voiceType"].asString to tasks[7]["resolution"].asString)

        val story = v.storyTweetResult(ids[8])
        assertEquals("小猫出门。遇见小狗！" to "小猫", story.text to story.title)
        val parts = v.storyTweetList(ids[8]).list!!
        assertEquals(listOf("小猫出门", "遇见小狗"), parts.map { it.text })
        assertEquals(parts[1], v.storyTweetChildResult(parts[1].id))
        assertEquals(v.syntheticVideo(ids[8]), v.storyTweetResult(ids[8]).baiduVideoMessage)

        // 按 id 重新提交：取新的标题与文本，分段随之重建
        assertEquals(ids[8], v.storyTweet(sp.copy(id = ids[8], content = "小鸟唱歌。天亮了。", title = "小鸟")))
        assertEquals("小鸟唱歌。天亮了。" to "小鸟", v.storyTweetResult(ids[8]).let { it.text to it.title })
        assertEquals(listOf("小鸟唱歌", "天亮了"), v.storyTweetList(ids[8]).list!!.map { it.text })
    }

    @Test fun streamChatDeliversChunksInOrderAndFailsWhenRefused() = runBlocking<Unit> {
        val chunks = mutableListOf<String>()
        val ends = mutableListOf<Boolean>()
        VideoRepository.streamChat("notebook/vol/text/more/chat", mapOf("content" to "讲个故事"), { chunks += it }, { ends += it })
        assertTrue(chunks.size > 1)
        assertEquals("你好，我是聊天模型替身。你说的是：「讲个故事」，收到，共4个字。", chunks.joinToString(""))
        assertEquals(listOf(true), ends)

        // 替身拒绝（不存在的接口，JSON 应答而非事件流）：无分段，以 onEnd(false) 结束并提示其消息
        chunks.clear(); ends.clear()
        VideoRepository.streamChat("notebook/vol/text/none", mapOf("content" to "在吗"), { chunks += it }, { ends += it })
        assertEquals(emptyList<String>() to listOf(false), chunks to ends)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("接口不存在: POST notebook/vol/text/none", ShadowToast.getTextOfLatestToast())
    }

    @Test fun worksAndCollections() = runBlocking<Unit> {
        login()
        val r = ResourceRepository
        val a = VideoRepository.strToVideo(emptyList(), "作品一", "w", "")
        val b = VideoRepository.strToVideo(emptyList(), "作品二", "w", "")
        assertEquals(listOf(b, a), r.getWorkList(1, 10, "1", "w").map { it.id })
        assertEquals("作品一", r.getWorkDetails(a).text)
        assertEquals("已删除1项", r.deleteWork(listOf(a)))
        assertEquals(listOf(b), r.getWorkList(1, 10, "1", "w").map { it.id })

        val c = r.addResourceCollection(ResourceCollectionParams(title = "旅行"))
        r.addResourceCollection(ResourceCollectionParams(title = "美食"))
        r.editResourceCollection(ResourceCollectionParams(c, "旅行2"))
        assertEquals(listOf("旅行2", "美食"), r.getResourceCollection(ResourceCollectionQuery()).map { it.title })
        assertEquals(listOf(c), r.getResourceCollection(ResourceCollectionQuery(title = "旅行")).map { it.id })
        r.deleteResourceCollection(listOf(c))
        assertEquals(listOf("美食"), r.getResourceCollection(ResourceCollectionQuery()).map { it.title })

        val pcr = r.getResourceList().list!!.first().id
        assertEquals(1, r.resourceCollect(pcr).userCollect)
        assertEquals(1, StubServer.likes[uid()]!![pcr]!!["userCollect"].asInt)
    }

    @Test fun userCalls() = runBlocking<Unit> {
        login()
        val u = UserRepository
        assertEquals(ConfigTab(1, 1, 1, 0), u.getConfigTab())
        val device = u.getUserDeviceInfo()
        assertEquals(StubServer.devices[uid()], device)
        assertEquals("9", u.minusCountV2())
        assertEquals(9, StubServer.users[uid()]!!["freeNumber"].asInt)
        assertEquals("壁纸AI视频", u.getProductInfo().productName)
    }

    @Test fun myUploadPicksPerRule() {
        Robolectric.setupContentProvider(CallsFiles::class.java, "calls")
        val s = launch()
        s.onActivity { a ->
            a.setContent {
                var files by remember { mutableStateOf(listOf<MediaFile>()) }
                MyUpload(imageFileRule = UploadRule(100, 1), videoFileRule = UploadRule(100, 3, 15), mediaFiles = files,
                    onFileSelected = { files = files + it }, onFileDelete = { _, i -> files = files - files[i] })
            }
        }
        fun pick(path: String, toast: String? = null) {
            rule.onNodeWithText("上传图片/视频/音频").performClick()
            s.onActivity { a ->
                val sa = shadowOf(a)
                val req = sa.nextStartedActivityForResult
                assertEquals(Intent.ACTION_GET_CONTENT to "*/*", req.intent.action to req.intent.type)
                sa.receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://calls/$path")))
            }
            rule.waitForIdle()
            if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        pick("image/png/50/猫.png")
        rule.onNodeWithText("猫.png").assertExists()
        pick("image/png/60/狗.png", "图片已达到数量上限")
        rule.onNodeWithText("狗.png").assertDoesNotExist()
        // 删除按钮整块 16dp 可点，边距在其外
        rule.onNodeWithContentDescription("delete").assertWidthIsEqualTo(16.dp).assertHeightIsEqualTo(16.dp).performClick()
        rule.onNodeWithText("猫.png").assertDoesNotExist()
        pick("image/png/500/大.png", "图片尺寸不符合规定")
        pick("video/mp4/500/长.mp4", "视频大小超出限制")
        pick("text/plain/1/a.txt", "文件格式不正确")
        pick("audio/mpeg/10/歌.mp3")
        rule.onNodeWithText("歌.mp3").assertExists()
        rule.onNodeWithText("大.png").assertDoesNotExist()
    }

    @Test fun errorPaths() = runBlocking<Unit> {
        // 业务错误码：查询不存在的任务，抛出替身的消息并提示
        val e = runCatching { VideoRepository.storyTweetResult("1") }.exceptionOrNull()
        assertEquals("记录不存在", e?.message)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast())
        // 连接失败：仓库调用抛出，流式对话以 onEnd(false) 结束
        StubServer.stop()
        try {
            assertTrue(runCatching { UserRepository.getConfigTab() }.isFailure)
            val ends = mutableListOf<Boolean>()
            VideoRepository.streamChat("notebook/vol/text/more/chat", mapOf("content" to "在吗"), {}, { ends += it })
            assertEquals(listOf(false), ends)
        } finally {
            StubServer.start()
        }
    }
}
