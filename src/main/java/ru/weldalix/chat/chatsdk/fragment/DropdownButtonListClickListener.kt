package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.event.ChatMessageButton

/** Нажатие на кнопку выпадающего списка: id сообщения и все его кнопки. */
typealias DropdownButtonListClickListener = (Long, List<ChatMessageButton>) -> Unit
