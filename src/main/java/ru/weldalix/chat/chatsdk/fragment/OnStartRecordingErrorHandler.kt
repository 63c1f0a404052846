/*
 * Reports a failed recording start to the input view, which must be a RecordingView, and then
 * shows the record error message.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.ui.inputview.RecordingView

class OnStartRecordingErrorHandler(private val fragment: ChatConversationFragment) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        (fragment.inputView as RecordingView).onRecordError(error ?: IllegalStateException("Recording failed"))
        fragment.showRecordErrorMessage()
    }
}
