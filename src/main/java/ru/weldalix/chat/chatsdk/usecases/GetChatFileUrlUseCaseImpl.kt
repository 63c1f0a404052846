/*
 * Holds a Config reference and declares no behaviour of its own.
 */
package ru.weldalix.chat.chatsdk.usecases

import ru.weldalix.chat.chatsdk.chatapi.config.Config

class GetChatFileUrlUseCaseImpl constructor(
    val config: Config
) {
}
