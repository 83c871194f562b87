/*
 * Drives the feedback submission screen with a confirm-dialog flag the UI toggles and a submitting
 * flag that covers each submission. submitFeedBack uploads every image, sends the feedback with
 * the joined image addresses, and reports through onSuccess or an onError message. submit only
 * reorders its arguments into submitFeedBack and leaves onError as a no-op.
 */
package com.quatelor.adapp.ui.screen.user.feedback

import android.content.Context
import android.net.Uri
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

    /** 反馈页的提交入口，参数顺序同调用处 */
    fun submit(context: Context, type: String, text: String, phone: String, imageUris: List<String>, onSuccess: () -> Unit) =
        submitFeedBack(context, text, phone, type, imageUris, onSuccess)

    fun submitFeedBack(
        context: Context,
        text: String,
        phone: String,
        type: String,
        imageUris: List<String>,
        onSuccess: () -> Unit,
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            _isSubmitting.value = true
            // Both flags change before the first suspension, so the dialog is already hidden by
            // the time the submitting state is seen.
            _showConfirmDialog.value = false
            // Uploads run one after another, so any failed upload throws and skips addFeedBack.
            // With no images, the joined string is empty.
            runCatching {
                // 图片（content:// 地址）逐张上传，返回的地址以逗号连接后提交
                val images = imageUris.map { UserRepository.uploadFile(context, Uri.parse(it)) }.joinToString(",")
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
            _isSubmitting.value = false
        }
    }
}
