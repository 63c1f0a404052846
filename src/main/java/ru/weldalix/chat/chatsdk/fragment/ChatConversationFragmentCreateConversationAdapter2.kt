/*
 * Builds the long-press menu for a chat event. It picks the menu buttons from the chat state and
 * the event type, then packs them into a MessageContextMenuDialog's arguments along with the touch
 * point and a theme id. The dialog is shown with a ChatConversationFragmentMessageMenuHandler
 * attached, which acts on the chosen button. When no button applies, no dialog is shown.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.os.Bundle
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatRecord
import ru.weldalix.chat.chatsdk.model.event.FakeEvent

/**
 * Вызывается при долгом нажатии на сообщение
 */
class ChatConversationFragmentCreateConversationAdapter2(private val fragment: ChatConversationFragment) :
    Function3<ChatEvent, Float, Float, Unit> {
    override fun invoke(message: ChatEvent, ev_x: Float, ev_y: Float) {
        val chatController = fragment.chatController
        val chatConversationViewModel = fragment.chatConversationViewModel
        val isEnded = chatController.isFinished
        val isVoiceHelperShowingNow = chatController.isVoiceHelperShowingNow
        val needToShowButtonsList: MutableList<MenuButtonType> = ArrayList()
        // Since && binds tighter than ||, this reads: not ended and (a failed FakeEvent, or any
        // event with neither a delivery nor a read timestamp). Such events get RESEND and DELETE
        // and never REPLY.
        if (!isEnded && (message is FakeEvent
                        && message.isFailed || message.deliverTimestamp == null && message.readTimestamp == null)) {
            needToShowButtonsList.add(MenuButtonType.RESEND)
            needToShowButtonsList.add(MenuButtonType.DELETE)
        } else if (!isEnded && !isVoiceHelperShowingNow && (message is ChatMessage || message is ChatRecord)) {
            needToShowButtonsList.add(MenuButtonType.REPLY)
        }
        // COPY is checked apart from the branches above and is added even in a finished chat. For
        // example, a delivered ChatMessage with text in an active chat gets REPLY and then COPY.
        if (message is ChatMessage) {
            val chatMessage = message
            val chatMessageText = chatMessage.text
            if (!chatMessageText.isNullOrEmpty()) {
                needToShowButtonsList.add(MenuButtonType.COPY)
            }
        }
        val messageContextMenuDialog: MessageContextMenuDialog? = if (needToShowButtonsList.isNotEmpty()) {
            val customThemeId = chatConversationViewModel.messageContextMenuDialogThemeId
            val dialog = MessageContextMenuDialog()
            val bundle = Bundle()
            bundle.putFloat("TOUCH_POS_X", ev_x)
            bundle.putFloat("TOUCH_POS_Y", ev_y)
            // Buttons are passed as enum names, in the order they were added.
            bundle.putStringArray("NEED_TO_SHOW_BUTTONS_LIST",
                needToShowButtonsList.map { it.name }.toTypedArray())
            bundle.putInt("CUSTOM_THEME_ID", customThemeId)
            dialog.arguments = bundle
            dialog
        } else {
            null
        }
        messageContextMenuDialog?.let {
            it.menuButtonClickedListener =
                ChatConversationFragmentMessageMenuHandler(
                    fragment,
                    message,
                    chatController)
            it.show(
                fragment.parentFragmentManager,
                "MESSAGE_CONTEXT_MENU_DIALOG"
            )
        }
    }
}
