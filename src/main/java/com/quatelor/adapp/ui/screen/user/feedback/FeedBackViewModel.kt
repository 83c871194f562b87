package com.quatelor.adapp.ui.screen.user.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatelor.adapp.data.repository.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FeedBackViewModel : ViewModel() {

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting = _isSubmitting.asStateFlow()

    private val _showConfirmDialog = MutableStateFlow(false)
    val showConfirmDialog = _showConfirmDialog.asStateFlow()

    fun showConfirmDialog() {
        _showConfirmDialog.value = true
    }

    fun dismissConfirmDialog() {
        _showConfirmDialog.value = false
    }

    /**
     * onSuccess runs only when the repository returns true. A false result and a thrown exception
     * each reach onError, with different messages. onError defaults to doing nothing.
     */
    fun submitFeedBack(
        text: String,
        phone: String,
        type: String,
        images: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            _isSubmitting.value = true
            // The dialog is closed as soon as submission starts.
            _showConfirmDialog.value = false
            runCatching {
                UserRepository.addFeedBack(text, phone, type, images)
            }.onSuccess { isSuccess ->
                if (isSuccess) {
                    onSuccess()
                } else {
                    onError("提交失败，请稍后重试")
                }
            }.onFailure {
                onError("提交失败，请检查网络后重试")
            }
            // Reset after either outcome.
            _isSubmitting.value = false
        }
    }
}
