/**
 * 后端替身：代替 AI 生成服务（视频/故事创作任务、作品、收藏夹）与聊天模型。
 * AI 生成与聊天模型均为普通替身：创作请求按参数生成一条已完成的任务记录，结果为占位媒体地址；
 * 聊天接口以 text/event-stream 分段回传一段由问题拼成的回复。
 */
package com.quatelor.adapp.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quatelor.adapp.stub.StubServer.gson
import com.quatelor.adapp.stub.StubServer.id
import com.quatelor.adapp.stub.StubServer.now
import com.quatelor.adapp.stub.StubServer.page
import com.quatelor.adapp.stub.StubServer.uid

object AiStub {
    val tasks = LinkedHashMap<String, JsonObject>()
    val stories = LinkedHashMap<String, JsonObject>()
    val collections = LinkedHashMap<String, JsonObject>()

    /** 创作接口，任务 type 为序号 + 1；8 之后为故事类（带分段） */
    private val creates = listOf(
        "dance/v2/create", "dance/v2/more/param/video", "dance/v2/hot/selling/replica", "dance/v2/more/model/text",
        "dance/v2/extend/create", "emotion/video", "video/voice/acting", "video/enhance",
        "story/text", "story/text/video", "ancient/poetry/text_to_video", "story/create/section", "story/create/story"
    )
    private val copied = setOf("title", "style", "tableName", "size", "resolution", "strength",
        "backgroundMusic", "voiceType", "bgmVolume", "speedRatio", "pricingVersion")

    private fun JsonObject.str(k: String) = this[k]?.takeIf { it.isJsonPrimitive }?.asString

    private fun mine(map: Map<String, JsonObject>, id: String?, r: Req) =
        id?.let { map[it] }?.takeIf { it["userId"].asString == uid(r) } ?: throw Biz(500, "记录不存在")

    /** 由请求参数生成（或按 id 更新，文本与分段随之更新）任务记录 */
    private fun create(r: Req, type: Int): String {
        val u = uid(r)
        val p = r.json
        val text = p.str("text") ?: p.str("prompt") ?: p.str("content")
        val t = r.s("id")?.let { tasks[it] }?.takeIf { it["userId"].asString == u } ?: JsonObject().also {
            val id = id()
            tasks[id] = it
            gson.toJsonTree(mapOf("id" to id, "userId" to u, "productId" to "adapp", "appId" to "adapp", "type" to type,
                "taskId" to "task-$id", "outTaskId" to "out-$id", "status" to 2, "createdAt" to now(), "text" to text.orEmpty(),
                "title" to text.orEmpty().take(20), "imageMessage" to "${r.base}media/$id.png", "baiduImageMessage" to "${r.base}media/$id.png",
                "resourcePreviewUrl" to "${r.base}media/$id.png", "baiduVideoMessage" to "${r.base}media/$id.mp4"))
                .asJsonObject.entrySet().forEach { (k, v) -> it.add(k, v) }
        }
        val id = t["id"].asString
        text?.let { t.addProperty("text", it) }
        p.entrySet().filter { it.key in copied && it.value.isJsonPrimitive }.forEach { (k, v) -> t.add(k, v) }
        val roles = (p["imageFiles"] as? JsonArray ?: JsonArray()).map { it.asString } +
            (p["storyImageListViews"] as? JsonArray ?: JsonArray()).mapNotNull { (it as JsonObject).str("resourceUrl") }
        if (roles.isNotEmpty()) t.addProperty("roleUrls", roles.joinToString(","))
        t.addProperty("updatedAt", now())
        if (type > 8) {
            stories.values.removeIf { it["parentId"].asString == id }
            val segs = (p["abbreviationContent"] as? JsonArray)?.map { it.asString }?.filter { it.isNotBlank() }.orEmpty()
                .ifEmpty { t["text"].asString.split(Regex("[。！？!?\\n]+")).filter { it.isNotBlank() }.take(6) }
                .ifEmpty { listOf(t["title"].asString) }
            segs.forEachIndexed { i, s ->
                val sid = id()
                stories[sid] = gson.toJsonTree(mapOf("id" to sid, "parentId" to id, "title" to "第${i + 1}幕", "text" to s,
                    "abbreviationContent" to s, "subtitlesMessage" to s, "status" to 2, "taskId" to "task-$sid",
                    "imageMessage" to "${r.base}media/$sid.png", "resourcePreviewUrl" to "${r.base}media/$sid.png",
                    "videoMessage" to "${r.base}media/$sid.mp4")).asJsonObject
            }
        }
        return id
    }

    private fun remove(map: MutableMap<String, JsonObject>, r: Req): String {
        val u = uid(r)
        val ids = r.arg.split(',')
        val n = ids.count { map[it]?.get("userId")?.asString == u && map.remove(it) != null }
        stories.values.removeIf { it["parentId"].asString in ids && it["parentId"].asString !in map }
        return "已删除${n}项"
    }

    fun routes(r: HashMap<String, Handler>) {
        tasks.clear(); stories.clear(); collections.clear()
        creates.forEachIndexed { i, p -> r["POST notebook/vol/$p"] = { q -> create(q, i + 1) } }
        r["POST notebook/vol/story/mix/story/"] = { q ->
            val t = mine(tasks, q.arg, q)
            t.addProperty("baiduVideoMessage", "${q.base}media/${q.arg}_mix.mp4"); t.addProperty("updatedAt", now())
            t["baiduVideoMessage"].asString
        }
        r["GET notebook/vol/story/task/status/result"] = { q -> mine(tasks, q.q["id"], q) }
        r["GET notebook/vol/story/task/chile/result"] = { q ->
            stories[q.q["id"]]?.also { mine(tasks, it["parentId"].asString, q) } ?: throw Biz(500, "记录不存在")
        }
        r["GET notebook/vol/story/task/chile/List"] = { q ->
            mine(tasks, q.q["parentId"], q)
            page(stories.values.filter { it["parentId"].asString == q.q["parentId"] }, q)
        }
        r["GET notebook/vol/image/info/list/v2"] = { q ->
            val u = uid(q)
            val types = q.q["typeList"].orEmpty().split(',').filter { it.isNotBlank() }
            val table = q.q["tableName"].orEmpty()
            page(tasks.values.reversed().filter {
                it["userId"].asString == u && (types.isEmpty() || it["type"].asString in types) &&
                    (table.isEmpty() || it.str("tableName") == table)
            }, q)["data"]
        }
        r["GET notebook/vol/"] = { q -> mine(tasks, q.arg, q) }
        r["DELETE notebook/ocr/ai_image/"] = { q -> remove(tasks, q) }
        r["GET notebook/resourceCollection/list"] = { q ->
            val u = uid(q)
            page(collections.values.filter {
                it["userId"].asString == u && (q.q["id"] ?: it["id"].asString) == it["id"].asString &&
                    it["title"].asString.contains(q.q["title"].orEmpty())
            }, q)["data"]
        }
        r["POST notebook/resourceCollection"] = { q ->
            val id = id()
            collections[id] = gson.toJsonTree(mapOf("id" to id, "userId" to uid(q), "title" to q.s("title").orEmpty(), "createdAt" to now())).asJsonObject
            id
        }
        r["PUT notebook/resourceCollection"] = { q ->
            mine(collections, q.s("id"), q).addProperty("title", q.s("title").orEmpty())
            q.s("id")
        }
        r["DELETE notebook/resourceCollection/"] = { q -> remove(collections, q) }
        r["POST notebook/vol/text/more/chat"] = { q ->
            val ask = listOf("content", "text", "question", "prompt", "message").firstNotNullOfOrNull { q.json.str(it) }
                ?: q.json.entrySet().firstNotNullOfOrNull { it.value.takeIf { v -> v.isJsonPrimitive }?.asString } ?: ""
            val reply = "你好，我是聊天模型替身。你说的是：「${ask.replace(Regex("\\s+"), " ")}」，收到，共${ask.length}个字。"
            Raw {
                q.ex.responseHeaders.add("Content-Type", "text/event-stream; charset=utf-8")
                q.ex.sendResponseHeaders(200, 0)
                q.ex.responseBody.use { out ->
                    reply.chunked(6).forEach { out.write("data: $it\n\n".toByteArray()); out.flush(); Thread.sleep(30) }
                }
            }
        }
    }
}
