/*
 * Passes input form changes from the attach controller to the fragment, and runs the attachment
 * update on the UI thread.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.AttachController

class PrechatInputFormChangeListener(private val fragment: PrechatFragment) : AttachController.InputFormListener {
    override fun onInputFormChanged() {
        fragment.requireActivity().runOnUiThread(PrechatFragmentAttachmentUpdater(fragment))
    }

}
