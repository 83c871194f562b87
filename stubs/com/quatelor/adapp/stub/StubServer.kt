/**
 * 后端替身：代替应用服务器（用户与登录、配置、产品信息、分类与资源目录、点赞收藏、反馈、文件上传、占位媒体）。
 * 只实现仓库层调用到的接口，按自身内存状态与请求计算应答；AI 生成、收藏夹与聊天见 AiStub.kt。
 * 短信发送为普通替身：为手机号生成验证码并打印在控制台，登录只接受最后一次发出的验证码。
 */
package com.quatelor.adapp.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** 业务错误：HTTP 200，code 非 200 */
class Biz(val code: Int, msg: String) : Exception(msg)

/** 一次请求 */
class Req(val ex: HttpExchange, val arg: String) {
    val base = "http://127.0.0.1:${ex.localAddress.port}/"
    val q: Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    val bytes: ByteArray by lazy { ex.requestBody.readBytes() }
    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject }.getOrDefault(JsonObject())
    }
    val token get() = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()

    fun s(k: String): String? = json[k]?.takeIf { it.isJsonPrimitive }?.asString
}

/** 处理器自行写出的应答（媒体、流），在状态锁之外写出 */
class Raw(val write: () -> Unit)

typealias Handler = (Req) -> Any?

object StubServer {
    val gson = Gson()
    private var server: HttpServer? = null
    private val seq = AtomicLong()
    val routes = HashMap<String, Handler>()

    // ===== 状态（每次 start 重建） =====
    val codes = HashMap<String, String>()
    /** 各手机号最后一次发码时间；60 秒内不重发（与应用的倒计时一致） */
    val sentAt = HashMap<String, Long>()
    val users = HashMap<String, JsonObject>()
    val byMobile = HashMap<String, String>()
    val tokens = HashMap<String, String>()
    val gone = HashSet<String>()
    val devices = HashMap<String, String>()
    val likes = HashMap<String, LinkedHashMap<String, JsonObject>>()
    val feedback = ArrayList<JsonObject>()
    val uploads = HashMap<String, ByteArray>()
    var tree = listOf<JsonObject>()
    var resources = listOf<JsonObject>()

    fun portOf(url: String) = URI(url).port.takeIf { it > 0 } ?: 80

    fun id() = (2090800000000000000 + seq.incrementAndGet()).toString()

    fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    /** 最后一次发给该手机号的验证码 */
    fun lastCode(mobile: String): String? = synchronized(this) { codes[mobile] }

    /** 在 127.0.0.1:port 启动，状态全新；返回基础地址 */
    @Synchronized
    fun start(port: Int = portOf(System.getProperty("adapp.baseUrl") ?: "http://127.0.0.1:18080/")): String {
        stop()
        listOf(codes, sentAt, users, byMobile, tokens, devices, likes, uploads).forEach { it.clear() }
        gone.clear(); feedback.clear(); routes.clear()
        val cat = JsonParser.parseString(File("stubs/catalogue.json").readText()).asJsonObject
        tree = cat["tree"].asJsonArray.mapIndexed { i, e -> node(e.asJsonObject, "0", 1, i) }
        resources = cat["resources"].asJsonArray.mapIndexed { i, e ->
            e.asJsonObject.apply { addProperty("sortOrder", i + 1); addProperty("resourceId", this["id"].asString) }
        }
        userRoutes(); AiStub.routes(routes)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            createContext("/") { handle(it) }
            start()
        }
        return "http://127.0.0.1:$port/"
    }

    @Synchronized
    fun stop() {
        server?.apply { stop(0); (executor as ExecutorService).shutdownNow() }
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("后端替身已启动: " + start())
        Thread.currentThread().join()
    }

    /** 目录文件只写 categoryId/title/children，父节点、层级、排序由位置补全 */
    private fun node(o: JsonObject, parent: String, level: Int, i: Int): JsonObject = o.apply {
        addProperty("parentId", parent); addProperty("level", level); addProperty("sortOrder", i)
        val kids = remove("children")?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
        add("children", gson.toJsonTree(kids.mapIndexed { j, k -> node(k, o["categoryId"].asString, level + 1, j) }))
    }

    private fun handle(ex: HttpExchange) {
        val p = ex.requestURI.path.trim('/')
        val key = "${ex.requestMethod} $p"
        val h = routes[key]
        val out = try {
            val r = if (h != null) synchronized(this) { h(Req(ex, "")) }
            else routes["${ex.requestMethod} ${p.substringBeforeLast('/')}/"]?.let { f -> synchronized(this) { f(Req(ex, p.substringAfterLast('/'))) } }
                ?: throw Biz(404, "接口不存在: $key")
            if (r is Raw) return r.write()
            JsonObject().apply { addProperty("code", 200); addProperty("msg", "操作成功"); add("data", gson.toJsonTree(r)) }
        } catch (e: Biz) {
            JsonObject().apply { addProperty("code", e.code); addProperty("msg", e.message) }
        } catch (e: Exception) {
            JsonObject().apply { addProperty("code", 500); addProperty("msg", e.toString()) }
        }
        send(ex, "application/json; charset=utf-8", gson.toJson(out).toByteArray())
    }

    fun send(ex: HttpExchange, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    /** 令牌对应的有效用户，否则 401 */
    fun user(r: Req): JsonObject =
        r.token?.let { tokens[it] }?.takeIf { it !in gone }?.let { users[it] } ?: throw Biz(401, "请先登录")

    fun uid(r: Req): String = user(r)["userId"].asString

    fun page(list: List<Any>, r: Req): Map<String, Any> {
        val n = r.q["pageNum"]?.toIntOrNull() ?: 1
        val size = r.q["pageSize"]?.toIntOrNull() ?: list.size.coerceAtLeast(1)
        return mapOf("data" to list.drop((n - 1) * size).take(size), "total" to list.size, "pageNum" to n, "pageSize" to size)
    }

    /** 资源应答：地址由监听端口拼出，附带当前用户的点赞/收藏 */
    private fun res(o: JsonObject, r: Req): JsonObject = o.deepCopy().apply {
        val id = this["id"].asString
        val png = "${r.base}media/$id.png"
        val url = if (this["resourceType"].asString == "IMAGE") png else "${r.base}media/$id.mp4"
        addProperty("resourcePreviewUrl", png); addProperty("resourceUrl", url); addProperty("resourceUrlV2", url)
        if (url != png) addProperty("videoEndImage", png)
        if (this["resourceType"].asString == "IMAGELIST")
            addProperty("resourceUrlList", (1..3).joinToString(",") { "${r.base}media/${id}_$it.png" })
        val mine = runCatching { likes[uid(r)]?.get(id) }.getOrNull()
        addProperty("userLike", mine?.get("userLike")?.asInt ?: 0)
        addProperty("userCollect", mine?.get("userCollect")?.asInt ?: 0)
    }

    private fun toggle(field: String): Handler = { r ->
        val pcrId = r.s("pcrId").orEmpty()
        val o = resources.firstOrNull { it["id"].asString == pcrId } ?: throw Biz(500, "资源不存在")
        val u = uid(r)
        val rec = likes.getOrPut(u) { LinkedHashMap() }.getOrPut(pcrId) {
            gson.toJsonTree(mapOf("id" to seq.incrementAndGet(), "productId" to "adapp", "userId" to u, "pcrId" to pcrId,
                "userLike" to 0, "userCollect" to 0, "createdAt" to now())).asJsonObject
        }
        rec.addProperty(field, 1 - rec[field].asInt)
        res(o, r)
    }

    private fun userRoutes() {
        val r = routes
        r["POST user/sendMsgCode"] = { q ->
            val mobile = q.s("mobile").orEmpty()
            if (!mobile.matches(Regex("^1\\d{10}$"))) throw Biz(500, "手机号格式错误")
            if (System.currentTimeMillis() - (sentAt[mobile] ?: 0) < 60_000) throw Biz(500, "验证码发送过于频繁，请稍后再试")
            sentAt[mobile] = System.currentTimeMillis()
            val code = (100000..999999).random().toString()
            codes[mobile] = code
            println("[短信替身] 发送验证码 $code 到 $mobile")
            null
        }
        r["POST user/login"] = { q ->
            val mobile = q.s("mobile").orEmpty()
            if (codes[mobile] == null || codes[mobile] != q.s("code")) throw Biz(500, "验证码错误")
            val u = byMobile.getOrPut(mobile) {
                id().also {
                    users[it] = gson.toJsonTree(mapOf("userId" to it, "nickName" to "用户" + mobile.takeLast(4), "avatar" to "",
                        "phone" to mobile.replaceRange(3, 7, "****"), "username" to mobile, "mobileStatus" to true,
                        "status" to true, "freeNumber" to 10, "balance" to "0", "newcomer" to true)).asJsonObject
                }
            }
            val token = UUID.randomUUID().toString().replace("-", "")
            tokens[token] = u
            val day = 86_400_000L
            mapOf("accessToken" to token, "refreshToken" to UUID.randomUUID().toString(), "mobileTokenKey" to mobile,
                "tokenExpired" to "${System.currentTimeMillis() + 30 * day}", "refreshTokenExpired" to "${System.currentTimeMillis() + 90 * day}")
        }
        r["GET user/login/info"] = { user(it) }
        r["POST user/log/out"] = { q ->
            val u = q.token?.let { tokens[it] } ?: throw Biz(401, "请先登录")
            if (!gone.add(u)) throw Biz(500, "账号已注销")
            byMobile.values.remove(u)
            "注销成功"
        }
        r["POST user/deviceInfo"] = { q -> devices.getOrPut(uid(q)) { "device-" + id() } }
        r["PUT user/product/minusCountV2"] = { q ->
            val u = user(q)
            val left = u["freeNumber"].asInt - (q.json["count"]?.asInt ?: 1)
            if (left < 0) throw Biz(500, "次数不足")
            u.addProperty("freeNumber", left)
            "$left"
        }
        r["GET app/config/free"] = { mapOf("requestUrl" to "/vol/dance/v2/more/param/video") }
        r["GET app/config/tab"] = { mapOf("memberTab" to 1, "afterSalesTab" to 1, "freeTab" to 1, "leftTab" to 0) }
        r["GET platform/oss"] = { q ->
            mapOf("productName" to "壁纸AI视频", "logo" to "${q.base}media/logo.png", "version" to "1.0.0",
                "description" to "精美壁纸与 AI 视频创作", "companyName" to "后端替身", "icp" to "本地替身备案000000号")
        }
        r["GET platform/oss/product/cate/list/V2"] = { q -> page(tree, q) }
        r["GET platform/oss/product/cate/resource/list"] = { q ->
            val ids = q.q["categoryIds"]?.split(',')?.filter { it.isNotBlank() }
            page(resources.filter { ids == null || it["categoryId"].asString in ids }.map { res(it, q) }, q)
        }
        r["GET app/resourceUser/list"] = { q -> likes[uid(q)]?.values?.toList().orEmpty() }
        r["PUT app/resourceUser/like"] = toggle("userLike")
        r["PUT app/resourceUser/collect"] = toggle("userCollect")
        r["POST user/reportInfo/add"] = { q ->
            val o = JsonObject()
            listOf("text", "phone", "type", "images").forEach { o.addProperty(it, q.s(it).orEmpty()) }
            o.addProperty("id", id()); o.addProperty("userId", uid(q)); o.addProperty("status", "待处理"); o.addProperty("createTime", now())
            feedback.add(0, o)
            o["id"].asString
        }
        r["GET user/reportInfo/paper_list"] = { q -> val u = uid(q); page(feedback.filter { it["userId"].asString == u }, q) }
        r["POST notebook/file/upload"] = { q ->
            val boundary = "--" + q.ex.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=").trim('"')
            val part = String(q.bytes, Charsets.ISO_8859_1).split(boundary).first { it.contains("filename=") }
            val name = id() + "." + Regex("filename=\"[^\"]*?\\.(\\w+)\"").find(part)?.groupValues?.get(1) ?: "bin"
            uploads[name] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            "${q.base}media/$name"
        }
        r["GET media/"] = { q ->
            val body = uploads[q.arg] ?: if (q.arg.endsWith(".mp4")) MP4 else png(q.arg)
            Raw { send(q.ex, if (q.arg.endsWith(".mp4")) "video/mp4" else if (q.arg.endsWith(".png")) "image/png" else "application/octet-stream", body) }
        }
    }

    /** 占位视频：仅含 ftyp 头的极小字节块 */
    private val MP4 = byteArrayOf(0, 0, 0, 20) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isom".toByteArray()

    /** 占位图片：按名称着色的 90x160 纯色 PNG（RGB 8 位，手工编码） */
    private fun png(name: String): ByteArray {
        val c = name.hashCode()
        val row = ByteArray(1 + 90 * 3) { i -> if (i == 0) 0 else (c shr (8 * ((i - 1) % 3)) and 0x7F or 0x40).toByte() }
        val raw = ByteArrayOutputStream().apply { repeat(160) { write(row) } }.toByteArray()
        val out = ByteArrayOutputStream().apply { write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        fun chunk(t: String, d: ByteArray) {
            val b = ByteBuffer.allocate(12 + d.size).putInt(d.size).put(t.toByteArray()).put(d)
            b.putInt(CRC32().apply { update(b.array(), 4, 4 + d.size) }.value.toInt())
            out.write(b.array())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(90).putInt(160).put(8).put(2).array())
        chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(raw) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
