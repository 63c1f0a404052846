/*
 * Handles a voice recognition failure: logs the throwable as a warning under the fragment's class
 * name and has the chat controller show VoiceRecognitionError.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.util.Log
import ru.weldalix.chat.chatsdk.model.errors.VoiceRecognitionError

class ChatConversationFragmentInflateInputView12(
    private val fragment: ChatConversationFragment
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Log.w("ru.weldalix.chat.chatsdk.fragment.ChatConversationFragment", throwable)
        val chatController = fragment.chatController
        chatController.showErrorMessage(VoiceRecognitionError)
    }
}
