package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.QuoteUi

/**
 * Модель состояния поля ввода
 *
 * @property value текст, который не был отправлен, но был введен
 * @property isVisible флаг отображения поля ввода
 * @property isMediaButtonVisible флаг для отображения кнопки прикрепления файла
 * @property quotedMessage сообщение, на которое отвечает пользователь в рамках цитирования
 * @property attachment вложение к которому относится сообщение.
 * Может быть как изображением, так и файлом, но одновременно не могут быть оба.
 * @property maxChars максимальное количество символов в поле ввода
 * */
data class InputContainerState(
    val value: String,
    val isVisible: Boolean = true,
    val isMediaButtonVisible: Boolean,
    val quotedMessage: QuoteUi?,
    val attachment: AttachmentUi?,
    val maxChars: Int = 4096,
) {

    companion object {
        /**
         * Starting state: empty text, no quote or attachment, media button shown; isVisible and
         * maxChars keep their defaults.
         */
        val empty = InputContainerState(
            value = "",
            isMediaButtonVisible = true,
            quotedMessage = null,
            attachment = null,
        )
    }
}
