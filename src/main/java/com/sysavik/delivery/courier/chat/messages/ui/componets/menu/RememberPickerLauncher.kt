/*
 * Picks the request matching the picker's current state and launches it: a MIME pattern for files,
 * a visual-media request for video or images, and nothing for None. The caller must pass a
 * launcher whose contract accepts that request type.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.PickerLauncher

internal suspend fun launchPickerRequest(
    pickerLauncher: PickerLauncher,
    launcher: ManagedActivityResultLauncher<*, *>?
) {
    val request = when (pickerLauncher.state.value) {
        // The wildcard pattern matches any MIME type.
        PickerLauncher.State.File -> "*/*"
        PickerLauncher.State.Video -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
        is PickerLauncher.State.Image -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        // With no picker requested, this returns early and launches nothing.
        PickerLauncher.State.None -> return
    }
    @Suppress("UNCHECKED_CAST")
    (launcher as? ManagedActivityResultLauncher<Any?, *>)?.launch(request)
}
