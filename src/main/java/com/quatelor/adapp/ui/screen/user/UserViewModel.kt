/*
 * Backs a user screen by copying GlobalData's shared user data into its own StateFlow and asking
 * GlobalData to reload that data at start. logout removes the stored tokens and sets the shared
 * data to null, which the collector in init then passes on to userData. clearCache hides its
 * confirm dialog, empties Coil's memory and disk caches and deletes the rest of the app cache
 * directory.
 */
package com.quatelor.adapp.ui.screen.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.annotation.ExperimentalCoilApi
import com.quatelor.adapp.data.model.UserData
import com.quatelor.adapp.util.GlobalData
import com.quatelor.adapp.util.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UserViewModel : ViewModel() {

    /**
     * Within this class it is written only by the GlobalData collector in init.
     */
    internal val _userData = MutableStateFlow<UserData?>(null)
    val userData: StateFlow<UserData?> = _userData.asStateFlow()

    private val _showClearCacheDialog = MutableStateFlow(false)
    val showClearCacheDialog: StateFlow<Boolean> = _showClearCacheDialog.asStateFlow()

    init {
        viewModelScope.launch {
            GlobalData.userData.collect { _userData.value = it }
        }
        // 按已存的 token 拉取当前用户（重启应用后仍显示已登录）
        refreshUserData()
    }

    fun showClearCacheDialog() { _showClearCacheDialog.value = true }
    fun dismissClearCacheDialog() { _showClearCacheDialog.value = false }
    /**
     * 清除缓存：coil 内存与磁盘缓存，以及应用缓存目录（含视频缓存 video_cache）
     */
    @OptIn(ExperimentalCoilApi::class)
    fun clearCache() {
        _showClearCacheDialog.value = false
        val context = GlobalData.appContext()
        // Clears Coil's memory cache and keeps a handle to the disk cache so that its directory
        // can be skipped when files are deleted below.
        val diskCache = Coil.imageLoader(context).run { memoryCache?.clear(); diskCache }
        diskCache?.clear()
        // File deletion runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // coil 的磁盘缓存目录已由 clear() 清空，保留目录本身供其继续写入
            context.cacheDir.listFiles()?.filter { it != diskCache?.directory?.toFile() }?.forEach { it.deleteRecursively() }
        }
    }

    fun logout() {
        viewModelScope.launch {
            Preferences.remove("token")
            Preferences.remove("refreshToken")
            Preferences.remove("tokenExpired")
            Preferences.remove("refreshTokenExpired")
            // Setting the shared data to null also clears userData through the collector in init.
            GlobalData.updateUserData(null)
        }
    }

    fun refreshUserData() {
        viewModelScope.launch {
            GlobalData.getUserData()
        }
    }
}
