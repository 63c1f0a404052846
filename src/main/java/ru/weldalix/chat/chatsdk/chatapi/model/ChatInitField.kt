/*
 * Holds a showcase field paired with an attribute wrapper, both filled by Gson from JSON. Both
 * start null and have private setters, so other code can only read them, and equality and hashing
 * compare both by value.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeWrapper
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcaseField

class ChatInitField : Serializable {

    @SerializedName("field")
    var field: ChatShowcaseField? = null
        private set

    @SerializedName("attribute")
    var attribute: ChatAttributeWrapper? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChatInitField) return false
        if (field != other.field) return false
        if (attribute != other.attribute) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field or attribute adds 0, which keeps hashCode consistent with equals when
        // either one is absent.
        var result = field?.hashCode() ?: 0
        result = 31 * result + (attribute?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatInitField(field=$field, attribute=$attribute)"
    }
}
