/*
 * Maps a chat event to its guid, for use as a key.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.event.ChatEvent

class ChatControllerLambda27 : (ChatEvent) -> Any? {
    override operator fun invoke(it: ChatEvent): Any? {
        return it.guid
    }
}
