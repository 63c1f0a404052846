package ru.weldalix.chat.chatsdk.ui.videocall.js

/** Получает сообщения страницы видеозвонка в главном потоке. */
fun interface JSMessagesListener {
    fun onMessage(message: JSMessageItem)
}
