/*
 * Holds a key and value string pair read from JSON; the value is private, so callers read only the
 * key, while equals, hashCode and toString still cover both.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import com.google.gson.annotations.SerializedName

class ChatKeyValueEntry(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    private val value: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChatKeyValueEntry) return false

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Both strings are non-null by type, so neither needs a null guard.
        var result = key.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatKeyValueEntry(key=$key, value=$value)"
    }
}
