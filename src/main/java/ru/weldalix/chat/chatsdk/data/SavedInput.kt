package ru.weldalix.chat.chatsdk.data

import ru.weldalix.chat.chatsdk.model.reply.Reply

/**
 * Данные из строки ввода: текст, введённый пользователем, и ответ, если пользователь отвечал на
 * сообщение
 */
data class SavedInput(
    val text: String?,
    val reply: Reply?,
)
