package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.event.ChatMessage

/** Долгое нажатие на сообщение: сообщение и точка нажатия в координатах окна (меню сообщения). */
typealias MessageContainerLongClickListener = ((ChatMessage, Float, Float) -> Unit)?
