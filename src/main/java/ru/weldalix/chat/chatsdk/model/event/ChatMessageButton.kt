/*
 * Holds a message button as an immutable, serializable value of display text, a value and an
 * optional URL. Its equality, hash and string form are all based on those three fields.
 */
package ru.weldalix.chat.chatsdk.model.event

import java.io.Serializable

class ChatMessageButton(
    val text: String,
    val value: String,
    val url: String?,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessageButton) return false

        if (text != other.text) return false
        if (value != other.value) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
            result = 31 * result + value.hashCode()
            // A null url adds 0. If text and value hash to 1 and 2, the result is (31 * 1 + 2) *
            // 31 = 1023.
            result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatMessageButton(text=$text, value=$value, url=$url)"
    }

}
