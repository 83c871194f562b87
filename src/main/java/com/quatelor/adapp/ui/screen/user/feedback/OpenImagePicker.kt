package com.quatelor.adapp.ui.screen.user.feedback

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Launches the image picker.
 *
 * Time: O(1)
 * Space: O(1)
 */
class OpenImagePicker(
    private val imagePicker: ManagedActivityResultLauncher<String, List<Uri>>
) : () -> Unit {

    override fun invoke() {
        // The MIME pattern admits images of any subtype; results come back as a Uri list.
        imagePicker.launch("image/*")
    }
}
