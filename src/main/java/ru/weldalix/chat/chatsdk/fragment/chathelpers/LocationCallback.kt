package ru.weldalix.chat.chatsdk.fragment.chathelpers

/**
 * Получает сообщение о том, что местоположение определить не удалось.
 */
interface LocationCallback {
    fun onFailure()
}
