package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import android.net.Uri
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.PickerLauncher

/**
 * Handles file selection and dispatches appropriate events.
 *
 * This class is designed to manage the process of selecting a file and then
 * notifying the UI about the selection.  It encapsulates the logic for:
 *   - Receiving the URI of the selected file.
 *   - Resetting the picker launcher state.
 *   - Dispatching a [ChatScreenEvent.OnFileSelected] event to the UI.
 *
 * @param launcher A [PickerLauncher] instance used to manage the file picker state.
 *                 This ensures that the picker is properly reset after selection.
 * @param onEvent A callback function to handle UI events triggered by file selection.
 *                This function is invoked with a [ChatScreenEvent.OnFileSelected] event
 *                containing the URI of the selected file.
 *
 * When invoked with an optional [Uri] (the selected file's URI): if the URI is not null, a
 * [ChatScreenEvent.OnFileSelected] event is dispatched to the UI.  The picker launcher's state
 * is always reset to [PickerLauncher.State.None], regardless of whether a file was selected.
 *
 * @see ChatScreenEvent.OnFileSelected
 * @see PickerLauncher
 * @see Uri
 */
internal class FileSelectedHandler(
    private val launcher: PickerLauncher,
    private val onEvent: (ChatScreenEvent) -> Unit
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // A null uri sends no event. onEvent still sees the launcher in its previous state,
        // because the reset comes after it.
        uri?.let { onEvent(ChatScreenEvent.OnFileSelected(it)) }
        // The reset also runs on null, so launchPickerRequest returns without launching until a
        // new state is set.
        launcher.state.value = PickerLauncher.State.None
    }
}
