package ru.weldalix.chat.chatsdk.ui.inputview

/**
 * Получает распознанный голосовым помощником текст, когда пользователь завершает запись.
 */
typealias RecognizeCompleteListener = (text: String) -> Unit
