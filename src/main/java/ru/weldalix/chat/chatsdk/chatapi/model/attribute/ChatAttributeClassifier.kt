/*
 * Pairs a key with a display title, both read by Gson from "key" and "title"; the private setters
 * stop other classes from changing them, and equality and hash depend on both fields.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.attribute

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChatAttributeClassifier : Serializable {

    companion object {

        private const val serialVersionUID = 5981432347623966923L
    }

    @SerializedName("key") var key: String? = null
        private set

    @SerializedName("title") var title: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatAttributeClassifier) return false

        if (key != other.key) return false
        if (title != other.title) return false

        return true
    }

    /**
     * For example, key "a" with a null title hashes to 31 * 97 + 0 = 3007.
     */
    override fun hashCode() = 31 * (key?.hashCode() ?: 0) + (title?.hashCode() ?: 0)

    override fun toString() = "ChatAttributeClassifier(key=$key, title=$title)"
}
