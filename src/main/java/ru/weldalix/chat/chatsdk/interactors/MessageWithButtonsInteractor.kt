/*
 * Strips every button whose url is null from a message, replacing its button list in place so only
 * buttons with a url remain.
 */
package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.model.event.ChatMessageButton
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithButtons

class MessageWithButtonsInteractor {
    companion object {
        fun removeCommonButtonsInMessage(buttons: ChatMessageWithButtons) {
            val buttonList = mutableListOf<ChatMessageButton>()
            // orEmpty makes a null list yield an empty result.
            for (button in buttons.buttonList.orEmpty()) {
                if (button.url != null) {
                    buttonList.add(button)
                }
            }
            buttons.buttonList = buttonList
        }
    }
}
