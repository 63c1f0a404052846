/*
 * Describes a suggestion with an optional tag id, suggestion id and text, each defaulting to null.
 * Although it is declared as a data class, it overrides equals, hashCode and toString by hand over
 * the same three properties.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import com.google.gson.annotations.SerializedName

data class ChatSuggestion(
    @SerializedName("tagId")
    private val tagId: Long? = null,

    @SerializedName("suggestId")
    val suggestId: Long? = null,

    @SerializedName("text")
    val text: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatSuggestion) return false

        if (tagId != other.tagId) return false
        if (suggestId != other.suggestId) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null property adds 0 to the hash.
        var result = tagId?.hashCode() ?: 0
        result = 31 * result + (suggestId?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatSuggestion(tagId=$tagId, suggestId=$suggestId, text=$text)"
    }
}
