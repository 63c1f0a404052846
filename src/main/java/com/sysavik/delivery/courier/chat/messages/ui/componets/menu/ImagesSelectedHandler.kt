package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import android.net.Uri
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.PickerLauncher

/**
 * Handles the selection of images from the attachment menu.
 *
 * This class is designed to receive URIs of selected images and notify the UI about the selection.  It encapsulates
 * the logic for dispatching an [ChatScreenEvent.OnImagesSelected] event and resetting the state of the
 * [PickerLauncher].
 *
 * @param onEvent A function that will be called when the selection is complete.  This function is responsible for
 *                handling the UI logic related to the selected images.
 * @param launcher Used to manage the state of the image picker.
 *
 * The `invoke` function performs the following actions:
 *   - Converts the potentially null [Uri] into a list of non-null URIs (an empty list if no image was selected).
 *   - Calls the `onEvent` function to dispatch an [ChatScreenEvent.OnImagesSelected] event containing the selected images.
 *   - Resets the `launcher`'s state to [PickerLauncher.State.None], indicating that the image picker is no longer active.
 */
internal class ImagesSelectedHandler(
    private val onEvent: (ChatScreenEvent) -> Unit,
    private val launcher: PickerLauncher
) : (Uri?) -> Unit {
    override fun invoke(image: Uri?) {
        // A null image becomes an empty list and a picked one becomes a one-element list: null
        // gives [], uri gives [uri].
        val images = listOfNotNull(image)
        // Unlike FileSelectedHandler, this sends the event even when nothing was picked, so
        // receivers must accept an empty list.
        onEvent(ChatScreenEvent.OnImagesSelected(images))
        launcher.state.value = PickerLauncher.State.None
    }
}
