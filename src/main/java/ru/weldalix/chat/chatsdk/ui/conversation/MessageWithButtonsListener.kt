package ru.weldalix.chat.chatsdk.ui.conversation

import ru.weldalix.chat.chatsdk.model.reply.Reply

/** Нажатие на блок ответа в сообщении с кнопками: фокус на сообщении, на которое ответили. */
typealias MessageWithButtonsListener = ((Reply) -> Unit)?
