/*
 * Result callback that, when given true, sends the photo held in tempPhotoUri as a one-item image
 * selection, then resets the camera state to None.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.CameraLauncher

import kotlin.collections.listOf

internal class CameraResultHandler(
    private val tempPhotoUri: MutableState<Uri?>,
    private val onEvent: (ChatScreenEvent) -> Unit,
    private val launcherState: MutableState<CameraLauncher.State>,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // A null URI sends no event, even when the result is a success.
            tempPhotoUri.value?.let {
                onEvent(ChatScreenEvent.OnImagesSelected(listOf(it)))
            }
        }
        // The reset also runs on failure, so a cancelled capture ends the flow.
        launcherState.value = CameraLauncher.State.None
    }
}
