package ru.weldalix.chat.chatsdk.ui.model

import java.io.Serializable

import ru.weldalix.chat.chatsdk.model.event.ChatMessageButton

/**
 * Модель данных, необходимая для представления выпадающего списка с полученными данными.
 *
 * @property messageId ID сообщения, в котором находится кнопка
 * @property button модель кнопки
 */
data class ButtonDropdownDialogItem(
    val messageId: Long,
    val button: ChatMessageButton
) : Serializable
