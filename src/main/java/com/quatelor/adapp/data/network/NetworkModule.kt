/*
 * okHttpClient backs the Retrofit instance and is also copied by SseClient, so both paths send the
 * same token header; Retrofit resolves relative endpoint paths against BASE_URL and decodes bodies
 * with Gson.
 */
package com.quatelor.adapp.data.network

import com.quatelor.adapp.util.Preferences
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 网络模块：OkHttp + Retrofit，每个请求带上当前存储的 token
 */
object NetworkModule {
    /** 接口地址，可由系统属性 adapp.baseUrl 指定 */
    val BASE_URL: String = System.getProperty("adapp.baseUrl") ?: "http://127.0.0.1:18080/"

    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            // token 每次请求时读取，登录/退出后立即生效
            val token = Preferences.getString("token", "")
            val request = chain.request().newBuilder()
            // An empty stored token sends no Authorization header at all, rather than an empty
            // Bearer value.
            if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
            chain.proceed(request.build())
        }
        .build()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Each call builds a new service implementation from the one Retrofit instance; callers pass
     * an interface class.
     */
    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}
