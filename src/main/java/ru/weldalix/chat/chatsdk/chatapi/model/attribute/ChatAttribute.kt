/*
 * Holds one attribute definition whose fields Gson fills from the JSON keys named in each
 * @SerializedName, and is java.io.Serializable so an instance can be passed as a whole. equals,
 * hashCode and toString all cover the same six fields, including the private id.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.attribute

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; any field left
 * unset keeps its default, so id is 0 and type is STRING.
 */
class ChatAttribute(
    @SerializedName("id") private val id: Long = 0L,
    @SerializedName("key") val key: String? = null,
    @SerializedName("type") val type: ChatAttributeType = ChatAttributeType.STRING,
    @SerializedName("title") val title: String? = null,
    @SerializedName("usePhoneMask") val usePhoneMask: Boolean = false,
    @SerializedName("validationErrorText") val validationErrorText: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatAttribute) return false

        if (id != other.id) return false
        if (key != other.key) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (usePhoneMask != other.usePhoneMask) return false
        if (validationErrorText != other.validationErrorText) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from id and folds in each later field with a multiplier of 31, and a
        // null field adds 0, so two attributes that are equal by equals get the same hash.
        var result = id.hashCode()
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + usePhoneMask.hashCode()
        result = 31 * result + (validationErrorText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatAttribute(id=$id, key=$key, type=$type, title=$title, usePhoneMask=$usePhoneMask, validationErrorText=$validationErrorText)"
    }
}
