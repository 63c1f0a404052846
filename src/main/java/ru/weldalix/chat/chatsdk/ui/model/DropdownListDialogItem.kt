package ru.weldalix.chat.chatsdk.ui.model

import java.io.Serializable

/**
 * Модель элемента в выпадающем списке.
 * Хранит в себе значение и его текст.
 *
 * @property value значение, выбранное в списке
 * @property text текст значения.
 */
data class DropdownListDialogItem(
    val text: String,
    val value: Serializable
) : Serializable {
    /**
     * Возвращает текст значения.
     *
     * @return text текст значения.
     */
    override fun toString(): String {
        // Returning the text makes the item show its label wherever it is converted to a string.
        return text
    }
}
