package ru.weldalix.chat.chatsdk.ui.conversation

import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithDetails
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageWithDetailsHolder

/** «Подробнее»/«Скрыть» у сообщения с подробностями. */
typealias ExpandClickListener = (MessageWithDetailsHolder, ChatMessageWithDetails) -> Unit
