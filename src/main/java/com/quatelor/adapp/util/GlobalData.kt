/*
 * Holds process-wide state: the application Context, and the current user published as a
 * StateFlow. init must run before appContext is called. getUserData consults the stored token in
 * Preferences: with no token it publishes null, otherwise it fetches from UserRepository and
 * publishes the result. updateUserData lets other code set or clear the user directly.
 */
package com.quatelor.adapp.util

import android.content.Context
import com.quatelor.adapp.data.model.UserData
import com.quatelor.adapp.data.repository.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 全局数据：应用 Context 与当前用户信息，需在 Application 中先调用 init
 */
object GlobalData {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    private val _userData = MutableStateFlow<UserData?>(null)
    val userData: StateFlow<UserData?> = _userData.asStateFlow()

    fun init(context: Context) {
        // Storing the application context keeps no Activity alive through this object.
        this.context = context.applicationContext
    }

    fun appContext(): Context = context

    /**
     * 拉取当前用户信息并发布到 userData。未登录时发布 null；请求失败时保留原值
     */
    suspend fun getUserData(): UserData? {
        // An empty or missing token counts as logged out; Preferences must already be initialised
        // here.
        if (Preferences.getString("token", "").isEmpty()) {
            updateUserData(null)
            return null
        }
        runCatching { UserRepository.getUserInfo() }
            .onSuccess { updateUserData(it) }
            .onFailure { Clog.e("getUserData failed", it) }
        // On success this is the new user; on failure it is whatever was held before, possibly
        // null.
        return _userData.value
    }

    fun updateUserData(data: UserData?) {
        _userData.value = data
    }
}
