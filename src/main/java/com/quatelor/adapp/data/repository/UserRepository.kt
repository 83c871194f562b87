/*
 * A singleton repository that wraps ApiService calls for SMS codes, login, account deactivation,
 * user, config and product queries, feedback, file upload and count deduction. Most calls are
 * handed to the inherited execute and return its typed result. sendMsgCode, addFeedBack and
 * deactivate instead return whether the response reports success; they pass failures to
 * ApiErrorHandler and rethrow transport exceptions. login stores the returned tokens in
 * Preferences before loading user data and resources.
 */
package com.quatelor.adapp.data.repository

import android.content.Context
import android.net.Uri
import com.quatelor.adapp.data.api.ApiService
import com.quatelor.adapp.data.model.AccessToken
import com.quatelor.adapp.data.model.ApiResponse
import com.quatelor.adapp.data.model.CodeParams
import com.quatelor.adapp.data.model.ConfigFree
import com.quatelor.adapp.data.model.ConfigTab
import com.quatelor.adapp.data.model.FeedBackAddParams
import com.quatelor.adapp.data.model.FeedListItem
import com.quatelor.adapp.data.model.ListData
import com.quatelor.adapp.data.model.LoginParams
import com.quatelor.adapp.data.model.MinusCountV2
import com.quatelor.adapp.data.model.ProductInfo
import com.quatelor.adapp.data.model.UserData
import com.quatelor.adapp.data.network.ApiErrorHandler
import com.quatelor.adapp.data.network.BaseRepository
import com.quatelor.adapp.data.network.NetworkModule
import com.quatelor.adapp.util.GlobalData
import com.quatelor.adapp.util.Preferences
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

object UserRepository : BaseRepository() {

    /**
     * Created once when the object initializes and shared by every call below.
     */
    private val api = NetworkModule.createService(ApiService::class.java)

    /**
     * 发送验证码
     * @param mobile 手机号
     * @param msgCodeType 验证码类型
     */
    suspend fun sendMsgCode(mobile: String, msgCodeType: Int = 1): Boolean {
        try {
            val resp = api.sendMsgCode(CodeParams(mobile, msgCodeType))
            // A non-success response is reported with its own code and message and yields false
            // rather than an exception.
            if (!resp.isSuccess()) {
                ApiErrorHandler.handle(resp.code, resp.msg)
                return false
            }
            return true
        } catch (e: Exception) {
            // Exceptions are reported as code -1 and then rethrown, so callers still have to catch
            // network failures.
            ApiErrorHandler.handle(-1, "网络错误")
            throw e
        }
    }


    /**
     * 用户注册/登录
     * @param mobile 手机号
     * @param code 验证码
     */
    suspend fun login(mobile: String, code: String): Boolean {
        // Unlike sendMsgCode, any exception here is swallowed into false, including failures from
        // execute, the Preferences writes and GlobalData.getUserData.
        return try {
            val data: AccessToken = execute {
                api.login(
                    LoginParams(
                        2, 2, mobile, 1, code
                    )
                )
            }
            // 缓存 token 与过期时间
            Preferences.putString("token", data.accessToken)
            Preferences.putString("refreshToken", data.refreshToken)
            Preferences.putString("tokenExpired", data.tokenExpired)
            // An empty refreshTokenExpired from the server keeps the value already stored. For
            // example, if "X" is stored and the response carries "", "X" is written back.
            val refreshExpired = data.refreshTokenExpired.ifEmpty {
                Preferences.getString("refreshTokenExpired", "")
            }
            Preferences.putString("refreshTokenExpired", refreshExpired)

            // Runs only after the tokens are cached, so if it throws, login returns false even
            // though the new tokens stay saved.
            GlobalData.getUserData()
            // 资源加载失败不影响登录结果
            runCatching { ResourceRepository.getAllUserResource() }
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * 注销账号
     * @return true: 注销成功, false: 注销失败
     */
    suspend fun deactivate(): Boolean = safeCallReportSuccess { api.deactivate() }

    /** 公共包装：返回业务是否成功 */
    private suspend fun safeCallReportSuccess(block: suspend () -> ApiResponse<Any>): Boolean {
        // Shared by deactivate. It applies the same success check, error reporting and rethrow
        // pattern that sendMsgCode and addFeedBack inline.
        return try {
            val resp = block()
            if (resp.isSuccess()) {
                true
            } else {
                ApiErrorHandler.handle(resp.code, resp.msg)
                false
            }
        } catch (e: Exception) {
            ApiErrorHandler.handle(-1, "网络错误")
            throw e
        }
    }

    /** 获取当前用户信息 */
    suspend fun getUserInfo(): UserData = execute { api.getUserInfo() }

    /**  获取 Tab 配置 */
    suspend fun getConfigTab(): ConfigTab = execute { api.getConfigTab() }

    /**  获取产品信息 */
    suspend fun getProductInfo(): ProductInfo = execute { api.getProductInfo() }

    /**  获取用户设备信息 */
    suspend fun getUserDeviceInfo(): String = execute { api.getUserDeviceInfo() }

    /** 提交反馈 */
    suspend fun addFeedBack(text: String, phone: String, type: String, images: String): Boolean {
        // A false result means the server rejected the feedback. A thrown exception means the
        // request itself failed.
        try {
            val resp = api.addFeedBack(FeedBackAddParams(text, phone, type, images))
            if (!resp.isSuccess()) {
                ApiErrorHandler.handle(resp.code, resp.msg)
                return false
            }
            return true
        } catch (e: Exception) {
            ApiErrorHandler.handle(-1, "网络错误")
            throw e
        }
    }

    /** 上传文件（如反馈图片 content:// 地址），返回文件 URL */
    suspend fun uploadFile(context: Context, uri: Uri): String = execute {
        // The whole file is read into memory, and a null stream from the resolver throws
        // NullPointerException inside execute.
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        val type = context.contentResolver.getType(uri) ?: "image/jpeg"
        // 文件名带上 MIME 子类型作扩展名（如 1234.jpeg）
        val name = "${uri.lastPathSegment}.${type.substringAfter('/')}"
        // Sent as the multipart form field "file", with the resolved MIME type as its content
        // type.
        api.uploadFile(MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(type.toMediaTypeOrNull())))
    }

    /** 获取反馈列表（分页可选） */
    suspend fun getFeedBackList(
        pageNum: Int? = null,
        pageSize: Int? = null
    ): ListData<List<FeedListItem>> = execute { api.getFeedBackList(pageNum, pageSize) }


    /** 扣减次数 V2 */
    suspend fun minusCountV2(): String = execute { api.minusCountV2(MinusCountV2()) }

    /** 获取免费配置 */
    suspend fun getConfigFree(): ConfigFree = execute { api.getConfigFree() }
}
