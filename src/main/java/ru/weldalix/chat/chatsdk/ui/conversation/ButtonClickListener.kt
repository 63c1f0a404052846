package ru.weldalix.chat.chatsdk.ui.conversation

/** Нажатие на кнопку сообщения: id сообщения, текст, значение и ссылка кнопки. */
typealias ButtonClickListener = (Long, String, String, String?) -> Unit
