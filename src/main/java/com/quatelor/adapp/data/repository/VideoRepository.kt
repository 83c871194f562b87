/*
 * Exposes video-generation, story and enhancement endpoints as suspend functions on one shared
 * object, plus a streaming chat call. Each request method except streamChat builds or forwards a
 * parameter object to the matching ApiService call and runs that call inside the inherited execute
 * block, whose result becomes the method's return value. The ApiService and Gson instances are
 * created once, when the object is first used, and are shared by all callers. streamChat bypasses
 * ApiService and hands JSON plus the caller's callbacks to SseClient.
 */
package com.quatelor.adapp.data.repository

import com.google.gson.Gson
import com.quatelor.adapp.data.api.ApiService
import com.quatelor.adapp.data.model.EmotionParams
import com.quatelor.adapp.data.model.EnhanceParams
import com.quatelor.adapp.data.model.ListData
import com.quatelor.adapp.data.model.SeeDance2Params
import com.quatelor.adapp.data.model.StoryItem
import com.quatelor.adapp.data.model.StoryParams
import com.quatelor.adapp.data.model.StrToVideoParams
import com.quatelor.adapp.data.model.TaskRecord
import com.quatelor.adapp.data.model.VoiceActingParams
import com.quatelor.adapp.data.network.BaseRepository
import com.quatelor.adapp.data.network.NetworkModule
import com.quatelor.adapp.data.network.SseClient

object VideoRepository : BaseRepository() {
    private val api: ApiService = NetworkModule.createService(ApiService::class.java)

    private val gson = Gson()

    /**
     * The four arguments are packed, in this order, into StrToVideoParams; this is the only method
     * that builds its request object itself rather than receiving one.
     */
    suspend fun strToVideo(promptList: List<String>, text: String, tableName: String, pricingVersion: String): String {
        return execute {api.strToVideo(StrToVideoParams(promptList, text, tableName, pricingVersion)) }
    }

    /**
     * Unlike the other SeeDance2Params calls, the result is typed Any, so callers must cast or
     * inspect it themselves.
     */
    suspend fun multiParamVideo(params: SeeDance2Params): Any {
        return execute { api.multiParamVideo(params) }
    }

    suspend fun copyVideo(params: SeeDance2Params): String {
        return execute { api.copyVideo(params) }
    }

    suspend fun modelTextVideo(params: SeeDance2Params): String {
        return execute { api.modelTextVideo(params) }
    }

    suspend fun yanZhanVideo(params: SeeDance2Params): String {
        return execute { api.yanZhanVideo(params) }
    }

    suspend fun storyTweet(params: StoryParams): String {
        return execute { api.storyTweet(params) }
    }

    suspend fun storyTweet2(params: StoryParams): String {
        return execute { api.storyTweet2(params) }
    }

    suspend fun storyTweet4(params: StoryParams): String {
        return execute { api.storyTweet4(params) }
    }

    suspend fun storyTweetResult(id: String): TaskRecord {
        return execute { api.storyTweetResult(id) }
    }

    suspend fun storyTweetChildResult(id: String): StoryItem {
        return execute { api.storyTweetChildResult(id) }
    }

    suspend fun storyTweetList(parentId: String): ListData<List<StoryItem>> {
        return execute { api.storyTweetList(parentId) }
    }

    suspend fun createComicVideo(params: StoryParams): String {
        return execute { api.createComicVideo(params) }
    }

    suspend fun getPlanVideoList(params: StoryParams): String {
        return execute { api.getPlanVideoList(params) }
    }

    suspend fun syntheticVideo(id: String): String {
        return execute { api.syntheticVideo(id) }
    }

    suspend fun emotionVideo(params: EmotionParams): String {
        return execute { api.emotionVideo(params) }
    }

    suspend fun voiceActing(params: VoiceActingParams): String {
        return execute { api.voiceActing(params) }
    }

    suspend fun videoEnhance(params: EnhanceParams): String {
        return execute { api.videoEnhance(params) }
    }

    /**
     * The data map is encoded to JSON with the shared Gson instance, so its values must be
     * serializable by Gson; streamed chunks and the end signal reach the caller only through
     * onChunk and onEnd.
     */
    suspend fun streamChat(url: String, data: Map<String, Any>, onChunk: (String) -> Unit, onEnd: (Boolean) -> Unit
    ) {
        val json = gson.toJson(data)
        SseClient.streamPost(url, json, onChunk, onEnd)
    }
}
