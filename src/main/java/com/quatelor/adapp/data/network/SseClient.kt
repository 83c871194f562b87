/*
 * Streams a server-sent-event response for a JSON POST and passes each data line to the caller.
 * streamPost runs the blocking OkHttp call on the IO dispatcher, then calls onChunk for each data
 * payload and onEnd with the outcome. HTTP errors, refusal bodies and other exceptions are logged
 * and reported as onEnd(false), not thrown.
 */
package com.quatelor.adapp.data.network

import com.google.gson.Gson
import com.quatelor.adapp.data.model.ApiResponse
import com.quatelor.adapp.util.Clog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * SSE 客户端：POST JSON，按行读取 text/event-stream 中的 data 数据；非事件流的应答按接口错误处理
 */
object SseClient {
    /**
     * A read timeout of 0 disables it, so a stream that pauses between events is not cut off; lazy
     * defers the copy until first use.
     */
    private val client by lazy { NetworkModule.okHttpClient.newBuilder().readTimeout(0, TimeUnit.SECONDS).build() }

    /**
     * @param url 完整地址，或相对 BASE_URL 的路径
     * @param onChunk 每条 data 内容，按到达顺序回调
     * @param onEnd 流结束回调：true 正常结束，false 失败
     */
    suspend fun streamPost(url: String, json: String, onChunk: (String) -> Unit, onEnd: (Boolean) -> Unit) =
        withContext(Dispatchers.IO) {
            val ok = try {
                // A relative url resolves against BASE_URL and an absolute one replaces it;
                // resolve returns null for an unparseable url, which becomes the error below.
                val request = Request.Builder()
                    .url(NetworkModule.BASE_URL.toHttpUrl().resolve(url) ?: error("无效地址: $url"))
                    .header("Accept", "text/event-stream")
                    .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .build()
                client.newCall(request).execute().use { resp ->
                    if (!resp.isSuccessful) error("HTTP ${resp.code}")
                    // A missing body or content type also fails this check; the JSON is then shown
                    // through ApiErrorHandler.fail, and the catch turns its exception into false.
                    if (resp.body?.contentType()?.subtype != "event-stream") {
                        // 非事件流即接口的拒绝应答：与 BaseRepository 一样提示其错误
                        val refused = Gson().fromJson(resp.body!!.charStream(), ApiResponse::class.java)
                        ApiErrorHandler.fail(refused.code, refused.msg)
                    }
                    val source = resp.body!!.source()
                    while (true) {
                        val line = source.readUtf8Line() ?: break
                        // Only lines that start with data: are forwarded, minus the prefix and one
                        // optional space; event, id, comment and blank lines are dropped, so a
                        // multi-line data event arrives as separate chunks.
                        if (line.startsWith("data:")) onChunk(line.removePrefix("data:").removePrefix(" "))
                    }
                }
                true
            } catch (e: Exception) {
                Clog.e("streamPost failed: $url", e)
                false
            }
            // Runs after the response is closed; like onChunk, it is called on an IO thread, not
            // the main thread.
            onEnd(ok)
        }
}
