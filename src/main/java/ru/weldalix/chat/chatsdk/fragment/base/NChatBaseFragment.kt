/*
 * Defines what a chat screen fragment must provide: it reaches the controller through its parent
 * and exposes hooks for connection state, saved input and rating or questionnaire dialogs.
 */
package ru.weldalix.chat.chatsdk.fragment.base

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ExtraInfo
import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.controller.ChatController
import ru.weldalix.chat.chatsdk.fragment.ChatFragment

abstract class NChatBaseFragment : NChatFragmentWithCustomTheme() {

    /**
     * Looked up again on each read; the parent must be a ChatFragment or the cast throws.
     */
    val chatController: ChatController
        get() = (parentFragment as ChatFragment).chatController

    abstract fun syncChatControllerState()

    abstract fun setConnected()

    abstract fun setDisconnected()

    abstract fun restoreSavedInput()

    abstract fun hideRatingDialog()

    abstract fun showQuestionnaireDialog(fieldsAndExtraInfo: Pair<List<ChatInitField>, ExtraInfo>)

    abstract fun showQuestionnaireThanksDialog()
}
