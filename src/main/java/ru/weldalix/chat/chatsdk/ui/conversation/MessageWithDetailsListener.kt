package ru.weldalix.chat.chatsdk.ui.conversation

import ru.weldalix.chat.chatsdk.model.reply.Reply

/** Нажатие на блок ответа в сообщении с подробностями: фокус на сообщении, на которое ответили. */
typealias MessageWithDetailsListener = ((Reply) -> Unit)?
