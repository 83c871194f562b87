/*
 * Runs account deactivation for a screen and tracks an in-progress flag plus flags for a confirm
 * dialog and an agreement dialog. deactivate asks UserRepository to deactivate the account. On a
 * true result it removes the four stored token keys, clears the shared user data and calls
 * onSuccess. A false result or an exception goes to onError with a message instead.
 */
package com.quatelor.adapp.ui.screen.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatelor.adapp.data.repository.UserRepository
import com.quatelor.adapp.util.GlobalData
import com.quatelor.adapp.util.Preferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginDeactivateViewModel : ViewModel() {

    private val _isDeactivating = MutableStateFlow(false)
    val isDeactivating: StateFlow<Boolean> = _isDeactivating.asStateFlow()

    private val _showConfirmDialog = MutableStateFlow(false)
    val showConfirmDialog: StateFlow<Boolean> = _showConfirmDialog.asStateFlow()

    private val _showAgreementDialog = MutableStateFlow(false)
    val showAgreementDialog: StateFlow<Boolean> = _showAgreementDialog.asStateFlow()

    fun showConfirmDialog() { _showConfirmDialog.value = true }
    fun dismissConfirmDialog() { _showConfirmDialog.value = false }

    fun showAgreementDialog() { _showAgreementDialog.value = true }
    fun dismissAgreementDialog() { _showAgreementDialog.value = false }

    fun deactivate(onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            _isDeactivating.value = true
            // The confirm dialog is hidden as soon as the request starts, while isDeactivating is
            // already true.
            _showConfirmDialog.value = false
            runCatching { UserRepository.deactivate() }
                .onSuccess {
                    // 服务端拒绝（false）时不清除登录信息
                    if (!it) return@onSuccess onError("注销失败，请稍后重试")
                    Preferences.remove("token")
                    Preferences.remove("refreshToken")
                    Preferences.remove("tokenExpired")
                    Preferences.remove("refreshTokenExpired")
                    GlobalData.updateUserData(null)
                    onSuccess()
                }
                .onFailure { onError(it.message ?: "注销失败，请稍后重试") }
            // This is reset after either branch, so onSuccess or onError runs while isDeactivating
            // is still true.
            _isDeactivating.value = false
        }
    }
}
