/*
 * Reports a denied record-audio permission as a chat error through the conversation view model and
 * leaves input focus where it is.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.PermissionType
import ru.weldalix.chat.chatsdk.model.errors.PermissionError

class RecordAudioPermissionDeniedAction(private val fragment: ChatConversationFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.chatConversationViewModel.setChatError(PermissionError(PermissionType.RECORD_AUDIO))
    }
}
