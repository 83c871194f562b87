/*
 * Declares the backend HTTP contract as a Retrofit interface. Each suspend method names one
 * relative path, which is resolved against the base URL of the Retrofit instance that creates the
 * implementation, so the interface itself holds no state. Data goes out in one of four ways: as a
 * converter-serialized @Body object or map, as @Query or @QueryMap parameters, as a URL-encoded
 * @Path segment, or as a caller-built list of multipart parts. Every result comes back wrapped in
 * ApiResponse, typed either precisely or as Any. All calls are suspend functions and must run
 * inside a coroutine, and a few paths are reached by two methods that type the body or the result
 * differently.
 */
package com.quatelor.adapp.data.api

import com.quatelor.adapp.data.model.AccessToken
import com.quatelor.adapp.data.model.ApiResponse
import com.quatelor.adapp.data.model.CategoryNode
import com.quatelor.adapp.data.model.CodeParams
import com.quatelor.adapp.data.model.CollLick
import com.quatelor.adapp.data.model.CollLickParams
import com.quatelor.adapp.data.model.ConfigFree
import com.quatelor.adapp.data.model.ConfigTab
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.data.model.EmotionParams
import com.quatelor.adapp.data.model.EnhanceParams
import com.quatelor.adapp.data.model.FeedBackAddParams
import com.quatelor.adapp.data.model.FeedListItem
import com.quatelor.adapp.data.model.ListData
import com.quatelor.adapp.data.model.LoginParams
import com.quatelor.adapp.data.model.MinusCountV2
import com.quatelor.adapp.data.model.ProductInfo
import com.quatelor.adapp.data.model.ResourceCollection
import com.quatelor.adapp.data.model.ResourceCollectionParams
import com.quatelor.adapp.data.model.SeeDance2Params
import com.quatelor.adapp.data.model.StoryItem
import com.quatelor.adapp.data.model.StoryParams
import com.quatelor.adapp.data.model.StrToVideoParams
import com.quatelor.adapp.data.model.TaskRecord
import com.quatelor.adapp.data.model.TirKey
import com.quatelor.adapp.data.model.UserData
import com.quatelor.adapp.data.model.VideoExtendParams
import com.quatelor.adapp.data.model.VoiceActingParams

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 核心 API 接口
 * 包含所有后端接口的定义
 */
interface ApiService {

    // ==================== 认证相关 ====================

    /**
     * 登录
     */
    @POST("user/login")
    suspend fun login(@Body params: LoginParams): ApiResponse<AccessToken>

    /**
     * 获取用户信息
     */
    @GET("user/login/info")
    suspend fun getUserInfo(): ApiResponse<UserData>

    /**
     * 发送短信验证码
     */
    @POST("user/sendMsgCode")
    suspend fun sendMsgCode(@Body params: CodeParams): ApiResponse<Any>

    /**
     * 注销账号
     */
    @POST("user/log/out")
    suspend fun deactivate(): ApiResponse<Any>

    /**
     * 上传用户设备信息
     */
    @POST("user/deviceInfo")
    suspend fun getUserDeviceInfo(): ApiResponse<String>

    // ==================== 文件上传 ====================

    /**
     * 文件上传
     */
    @Multipart
    @POST("notebook/file/upload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part
    ): ApiResponse<String>

    // ==================== 配置相关 ====================

    /**
     * 获取基础配置参数
     */
    @GET("app/config/free")
    suspend fun getConfigFree(): ApiResponse<ConfigFree>

    /**
     * 获取产品的消减点数集合
     * @return 消减点数集合
     */
    @GET("app/config/consume")
    suspend fun getPointConsume(): ApiResponse<List<Any>>

    /**
     * 查询模型列表
     * @return 模型列表
     */
    @GET("app/config/ai/model")
    suspend fun getAIModel(): ApiResponse<Any>

    /**
     * 获取tab组件配置
     */
    @GET("app/config/tab")
    suspend fun getConfigTab(): ApiResponse<ConfigTab>

    // ==================== 产品相关 ====================

    /**
     * 获取产品客户端信息
     *
     * @return 产品信息
     */
    @GET("platform/oss")
    suspend fun getProductInfo(): ApiResponse<ProductInfo>

    /**
     * 认证接口获取第三方鉴权信息
     *
     * @return 第三方鉴权信息
     */
    @GET("platform/tir/keysSe")
    suspend fun getTirKeys(@QueryMap params: Map<String, String>): ApiResponse<TirKey>

    // ==================== 扣减类接口 ====================

    /**
     * 点数扣减
     */
    @PUT("user/product/minusCountV2")
    suspend fun minusCountV2(@Body params: MinusCountV2): ApiResponse<String>

    /**
     * 查询AI绘图页面中图像生成列表
     */
    @GET("notebook/ocr/ai_image/plan/list")
    suspend fun queryAiPaintingPlanList(): ApiResponse<List<Any>>

    // ==================== 音视频接口 ====================

    /**
     * 双图创作
     */
    @Multipart
    @POST("notebook/vol/video/v2/imageTwo_to_video")
    suspend fun aiFirstLastFrame(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * 多图创作
     */
    @Multipart
    @POST("notebook/vol/video/v2/imageList_to_video")
    suspend fun aiDoubleImage(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * 演播室
     */
    @Multipart
    @POST("notebook/vol/video/v2/embrace")
    suspend fun aiHandshake(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * 真人跳舞
     */
    @Multipart
    @POST("notebook/vol/video/action/imitation")
    suspend fun actionImagine(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * 老照片动起来入口
     */
    @Multipart
    @POST("notebook/vol/video/v2/old_photos_moving/sup")
    suspend fun aiOldPhoto(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * AI 说话
     */
    @Multipart
    @POST("notebook/vol/video/talk_omniHuman")
    suspend fun aiSpeech(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * AI 唱歌
     */
    @Multipart
    @POST("notebook/vol/video/omniHuman")
    suspend fun createImageSing(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * AI 换装入口
     */
    @Multipart
    @POST("notebook/vol/dressing/diffusionV2")
    suspend fun fitting(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * 生成玩偶IP
     */
    @Multipart
    @POST("notebook/tukeli/printLayout/v2")
    suspend fun createIdCard(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * AI 漫画入口
     * 视频分散任务
     */
    @Multipart
    @POST("notebook/vol/video/v3/image_to_video")
    suspend fun voiceVideo(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * 图片创建视频入口
     */
    @Multipart
    @POST("notebook/vol/video/v2/image_to_video")
    suspend fun imageToVideo(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * 文转视
     */
    @Multipart
    @POST("notebook/vol/video/v2/text_to_video")
    suspend fun textToVideo(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    // ==================== 图像/视频扩圈接口 ====================

    /**
     * 智能抠图
     */
    @POST("notebook/tukeli/matting")
    suspend fun matting(@Body params: Map<String, String>): ApiResponse<Any>

    /**
     * 去水印，消除笔
     * @return 标注结果，标注的图片列表
     */
    @Multipart
    @POST("notebook/vol/inpainting/v2")
    suspend fun inpainting(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<List<String>>

    /**
     * 图像AI扩圈(多文件)
     */
    @Multipart
    @POST("notebook/vol/image_to_image/v2")
    suspend fun imageToImage(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    // ==================== 图像接口 ====================

    /**
     * 智能外拓
     */
    @Multipart
    @POST("notebook/vol/ai/image/outpainting")
    suspend fun aiOutPainting(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * 涂鸦成画
     */
    @Multipart
    @POST("notebook/vol/ai/image/plan")
    suspend fun aiPainting(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * AI画布
     */
    @Multipart
    @POST("notebook/vol/ai/image/plan/v2")
    suspend fun aiPaintingFree(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * 涂鸦一拓二
     */
    @Multipart
    @POST("notebook/vol/ai/image_two/plan")
    suspend fun aiPaintingTwo(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * AI画布(通义千问版本)
     */
    @Multipart
    @POST("notebook/vol/ai/image_two/plan/v2")
    suspend fun aiPaintingTwoFree(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * 图像变清晰
     */
    @Multipart
    @POST("notebook/vol/image_enhancement/v2")
    suspend fun imageEnhancement(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * 黑白照片上色
     */
    @Multipart
    @POST("notebook/ocr/colourize/v2")
    suspend fun imageColoring(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * 证件照换装
     */
    @Multipart
    @POST("notebook/vol/ai/image/muscles")
    suspend fun aiMuscle(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<Any>

    /**
     * 人像年龄变化
     */
    @Multipart
    @POST("notebook/vol/portrait_age_change")
    suspend fun portraitAgeChange(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * AI手写文字去除优化
     */
    @Multipart
    @POST("notebook/ocr/remove_handwriting/v2")
    suspend fun removeHandwriting(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * AI文档翻拍优化
     */
    @Multipart
    @POST("notebook/ocr/image_definition_enhance/v2")
    suspend fun photoRestoration(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * AI漫画入口
     */
    @POST("notebook/vol/story/text")
    suspend fun storyTweet(@Body params: StoryParams): ApiResponse<String>

    /**
     * AI绘图
     */
    @Multipart
    @POST("notebook/vol/ai/more/image")
    suspend fun moreImageFusion(@Part parts: List<MultipartBody.Part>): ApiResponse<String>

    /**
     * 文生图
     */
    @POST("notebook/vol/story/text/video")
    suspend fun storyTweet2(@Body params: StoryParams): ApiResponse<String>

    /**
     * （旧版）童话模版-修改
     */
    @Multipart
    @POST("notebook/vol/story/update")
    suspend fun updateStoryTweet(@Part parts: List<MultipartBody.Part>): ApiResponse<String>

    /**
     * 文生图
     */
    @POST("notebook/vol/story/create/section")
    suspend fun getPlanVideoList(@Body params: StoryParams): ApiResponse<String>

    /**
     * 选定文生图
     */
    @POST("notebook/vol/story/create/story")
    suspend fun createComicVideo(@Body params: StoryParams): ApiResponse<String>

    /**
     * AI漫画查询结果-新版
     *
     * @param id 任务id
     */
    @GET("notebook/vol/story/task/status/result")
    suspend fun storyTweetResult(@Query("id") id: String): ApiResponse<TaskRecord>

    /**
     * AI漫画查询结果任务分散-新版
     *
     * @param id 任务id
     */
    @GET("notebook/vol/story/task/chile/result")
    suspend fun storyTweetChildResult(@Query("id") id: String): ApiResponse<StoryItem>

    /**
     * 查询漫画的任务子分散列表-新
     *
     * @param parentId 任务id
     * @return 任务列表
     */
    @GET("notebook/vol/story/task/chile/List")
    suspend fun storyTweetList(@Query("parentId") parentId: String): ApiResponse<ListData<List<StoryItem>>>

    /**
     * 旧版-AI漫画查询结果
     *
     * @param id 任务id
     */
    @GET("notebook/vol/story/task/result")
    suspend fun storyTweetResultList(@Query("id") id: String): ApiResponse<TaskRecord>

    /**
     * ALL in One
     */
    @Multipart
    @POST("notebook/vol/video/effects")
    suspend fun videoEffectV2(@Part parts: List<MultipartBody.Part>): ApiResponse<String>

    /**
     * 旧版-文转漫-入口
     */
    @POST("notebook/vol/ancient/poetry/text_to_video")
    suspend fun storyTweet4(@Body params: StoryParams): ApiResponse<String>

    // ==================== 视频编辑接口 ====================

    /**
     * 视频抽帧-切片
     */
    @Multipart
    @POST("notebook/ffmpeg/util/clip_video")
    suspend fun videoClip(@Part parts: List<MultipartBody.Part>): ApiResponse<String>

    /**
     * 视频特效
     */
    @Multipart
    @POST("notebook/vol/video/effects/v2")
    suspend fun videoEffectFree(@Part parts: List<MultipartBody.Part>): ApiResponse<String>

    /**
     * 视频AI 配音/配字幕
     */
    @POST("notebook/vol/video/voice/acting")
    suspend fun voiceActing(@Body params: VoiceActingParams): ApiResponse<String>

    // ==================== 日程相关 ====================

    /**
     * 本地任务记录查询接口
     *
     * @param params 参数
     * @return 任务列表
     */
    @GET("notebook/vol/image/info/list/v2")
    suspend fun getWorkList(@QueryMap params: Map<String, String>): ApiResponse<List<TaskRecord>>

    /**
     * 这主要是删除AI图像场景
     *
     * @param ids 作品id
     */
    @DELETE("notebook/ocr/ai_image/{ids}")
    suspend fun deleteWork(@Path("ids") ids: String): ApiResponse<String>

    /**
     * 任务单个结果查询
     * @param id 作品id
     */
    @GET("notebook/vol/{id}")
    suspend fun getWorkDetails(@Path("id") id: String): ApiResponse<TaskRecord>

    /**
     * 用户与ai文字对话
     * return 对话结果
     */
    @POST("notebook/vol/text/more/chat")
    suspend fun fileToStr(@Body params: Map<String, String>): ApiResponse<String>

    /**
     * 获取用户与ai文字对话的消息列表
     * 获取用户与文本AI聊天数据详情列表（包含文件和链接形式的对话）
     * delChatList 删除指定项列表
     * collectDialogueList 查询收藏的AI文字对话
     * collectDialogue 收藏AI文字指定项
     */
    @GET("notebook/vol/text/collect/list")
    suspend fun collectDialogueList(): ApiResponse<ListData<List<Any>>>

    /**
     * Lists the user's text chat sessions. No parameters are sent, and the inner list elements are
     * typed as Any, so callers must convert each entry themselves before reading any field.
     */
    @GET("notebook/vol/text/info/list")
    suspend fun getUserChatList(): ApiResponse<ListData<List<Any>>>

    /**
     * Fetches one chat's messages. Retrofit URL-encodes chatId and places it as the last path
     * segment, and the result has the same untyped ListData shape as the session list.
     */
    @GET("notebook/vol/text/info/detail/{chatId}")
    suspend fun getChatDetails(
        @Path("chatId") chatId: String
    ): ApiResponse<ListData<List<Any>>>

    /**
     * Deletes chat records named in the chatIds path segment. Because this is a single String,
     * several ids must already be joined into it by the caller, and the reply carries only a
     * String payload.
     */
    @DELETE("notebook/vol/text/del/{chatIds}")
    suspend fun delChatList(
        @Path("chatIds") chatIds: String
    ): ApiResponse<String>

    @PUT("notebook/vol/text/collect/{ids}")
    suspend fun collectDialogue(
        @Path("ids") ids: String
    ): ApiResponse<String>

    // ==================== 反馈意见接口 ====================

    /**
     * 添加反馈/投诉/提问/建议
     * addFeedBack
     * deleteResourceCollection 删除收藏/一键清空收藏
     * addResourceCollection 添加收藏
     * editResourceCollection 修改收藏
     * getResourceCollection 获取收藏列表
     * getResourceCollectionChild 获取收藏子列表
     * getFeedBackList 获取反馈/投诉/提问/建议的列表
     */
    @GET("user/reportInfo/paper_list")
    suspend fun getFeedBackList(
        @Query("pageNum") pageNum: Int? = null,
        @Query("pageSize") pageSize: Int? = null
    ): ApiResponse<ListData<List<FeedListItem>>>

    /**
     * Each map entry becomes one query parameter, and an empty map sends the request with no query
     * string. Unlike the feedback list, the payload is a bare List of ResourceCollection rather
     * than a ListData wrapper.
     */
    @GET("notebook/resourceCollection/list")
    suspend fun getResourceCollection(@QueryMap params: Map<String, String>): ApiResponse<List<ResourceCollection>>

    /**
     * Children of a collection come back as TaskRecord, the same type used by the work list and
     * work detail calls, so the same item handling can be reused for them.
     */
    @GET("notebook/resourceCollection/chile/list")
    suspend fun getResourceCollectionChild(@QueryMap params: Map<String, String>): ApiResponse<List<TaskRecord>>

    /**
     * Submits one feedback, complaint, question or suggestion. The configured converter serializes
     * the FeedBackAddParams object as the whole request body.
     */
    @POST("user/reportInfo/add")
    suspend fun addFeedBack(@Body params: FeedBackAddParams): ApiResponse<String>

    /**
     * Deletes the collections named in the ids path segment. The string is URL-encoded before
     * substitution, so any separator the server expects must be inserted by the caller.
     */
    @DELETE("notebook/resourceCollection/{ids}")
    suspend fun deleteResourceCollection(@Path("ids") ids: String): ApiResponse<String>

    /**
     * Edit and add share the path notebook/resourceCollection and the ResourceCollectionParams
     * body. Only the HTTP method, PUT here and POST below, tells the server which operation is
     * meant.
     */
    @PUT("notebook/resourceCollection")
    suspend fun editResourceCollection(@Body params: ResourceCollectionParams): ApiResponse<String>

    /**
     * Creates a collection using the same body type as the edit call, and the server reply is read
     * only as a String payload.
     */
    @POST("notebook/resourceCollection")
    suspend fun addResourceCollection(@Body params: ResourceCollectionParams): ApiResponse<String>

    // ==================== 模板类 ====================

    /**
     * 获取分类树
     */
    @GET("platform/oss/product/cate/list/V2")
    suspend fun getCateList(): ApiResponse<ListData<List<CategoryNode>>>

    /**
     * 获取资源列表
     */
    @GET("platform/oss/product/cate/resource/list")
    suspend fun getResourceList(
        @Query("categoryIds") categoryIds: String? = null,
        @Query("version") version: Int = 2
    ): ApiResponse<ListData<List<DataResource>>>

    /**
     * 收藏、点赞 列表
     */
    @GET("app/resourceUser/list")
    suspend fun collLickList(): ApiResponse<List<CollLick>>

    /**
     * 收藏、点赞 更新
     */
    @PUT("app/resourceUser/collect")
    suspend fun resourceCollect(
        @Body params: CollLickParams
    ): ApiResponse<DataResource>

    /**
     * Like counterpart to resourceCollect. It takes the same CollLickParams body and returns the
     * same DataResource result type, differing only in the final path segment, like versus
     * collect.
     */
    @PUT("app/resourceUser/like")
    suspend fun resourceLike(
        @Body params: CollLickParams
    ): ApiResponse<DataResource>

    /**
     * Posts a StrToVideoParams body to the dance v2 create path, with the response data typed as
     * String.
     */
    @POST("notebook/vol/dance/v2/create")
    suspend fun strToVideo(@Body params: StrToVideoParams): ApiResponse<String>

    /**
     * Uses the same extend/create path as yanZhanVideo below, but sends a VideoExtendParams body
     * and reads the response data as Any instead of String.
     */
    @POST("notebook/vol/dance/v2/extend/create")
    suspend fun videoExtend(@Body params: VideoExtendParams): ApiResponse<Any>

    /**
     * Posts a SeeDance2Params body to the more/frames path and leaves the response data as Any.
     * SeeDance2Params is the shared body type for this method and six others in this group.
     */
    @POST("notebook/vol/dance/v2/more/frames")
    suspend fun moreParamVideo(@Body params: SeeDance2Params): ApiResponse<Any>

    /**
     * The second method on extend/create. It serializes SeeDance2Params rather than
     * VideoExtendParams, so the body the server receives depends on which of the two is called,
     * and the payload here is typed as String.
     */
    @POST("notebook/vol/dance/v2/extend/create")
    suspend fun yanZhanVideo(@Body params: SeeDance2Params): ApiResponse<String>

    /**
     * Shares the more/param/video path and SeeDance2Params body with duoCanVideo. The two send
     * identical requests and differ only in reading the data as Any here versus String there.
     */
    @POST("notebook/vol/dance/v2/more/param/video")
    suspend fun multiParamVideo(@Body params: SeeDance2Params): ApiResponse<Any>

    /**
     * Posts SeeDance2Params to the edit/video path. The response data is typed as Any, so callers
     * must inspect and convert it themselves.
     */
    @POST("notebook/vol/dance/v2/edit/video")
    suspend fun videoEdit(@Body params: SeeDance2Params): ApiResponse<Any>

    /**
     * Sends the same request as multiParamVideo, for callers that want the response data read as a
     * String rather than left untyped.
     */
    @POST("notebook/vol/dance/v2/more/param/video")
    suspend fun duoCanVideo(@Body params: SeeDance2Params): ApiResponse<String>

    /**
     * Posts SeeDance2Params to the hot/selling/replica path, with the response data typed as
     * String.
     */
    @POST("notebook/vol/dance/v2/hot/selling/replica")
    suspend fun copyVideo(@Body params: SeeDance2Params): ApiResponse<String>

    /**
     * Posts SeeDance2Params to the more/model/text path, with the response data typed as String.
     */
    @POST("notebook/vol/dance/v2/more/model/text")
    suspend fun modelTextVideo(@Body params: SeeDance2Params): ApiResponse<String>

    /**
     * The only multipart call in this group. Each MultipartBody.Part in the list carries its own
     * name and headers, so field names and content types are fixed by the caller when the list is
     * built.
     */
    @Multipart
    @POST("notebook/vol/dance/v2/batch/video")
    suspend fun yiJianPVideo(
        @Part parts: List<MultipartBody.Part>
    ): ApiResponse<String>

    /**
     * Posts an EmotionParams body to the emotion video path, with the response data typed as
     * String.
     */
    @POST("notebook/vol/emotion/video")
    suspend fun emotionVideo(@Body params: EmotionParams): ApiResponse<String>

    /**
     * The map is the entire request body, serialized by the configured converter with each entry
     * as one field, so keys must exactly match what the server reads.
     */
    @POST("notebook/vol/new/ai/more/image")
    suspend fun moreImageCreate(@Body params: Map<String, String>): ApiResponse<String>

    /**
     * The id, placed in the path, is the only input. As with the other body-less POSTs here,
     * Retrofit sends an empty request body.
     */
    @POST("notebook/vol/story/mix/story/{id}")
    suspend fun syntheticVideo(
        @Path("id") id: String
    ): ApiResponse<String>

    /**
     * Posts an EnhanceParams body to the video enhance path, with the response data typed as
     * String.
     */
    @POST("notebook/vol/video/enhance")
    suspend fun videoEnhance(@Body params: EnhanceParams): ApiResponse<String>

    /**
     * Sends a string map as the whole request body, like moreImageCreate, but to the
     * ai_image/create path, and reads the reply as a String payload.
     */
    @POST("notebook/ocr/ai_image/create")
    suspend fun aiImageCreate(@Body params: Map<String, String>): ApiResponse<String>
}
