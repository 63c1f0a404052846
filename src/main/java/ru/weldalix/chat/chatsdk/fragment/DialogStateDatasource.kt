package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.CurrentDialogState

/** Снимок состояния диалога для модели экрана переписки; null, пока экран не в чате. */
fun interface DialogStateDatasource {
    fun getCurrentDialogState(): CurrentDialogState?
}
