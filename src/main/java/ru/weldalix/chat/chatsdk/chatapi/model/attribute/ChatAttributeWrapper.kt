/*
 * Bundles an attribute with its allowed choices and its current value, all filled by Gson through
 * the names in @SerializedName and read-only to other classes because of the private setters.
 * equals, hashCode and toString cover the three fields together.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.attribute

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChatAttributeWrapper : Serializable {

    @SerializedName("attribute") var attribute: ChatAttribute? = null
        private set

    @SerializedName("attributeAvailableValues") var attributeAvailableValues: List<ChatAttributeClassifier>? = null
        private set

    /**
     * Typed as Any, so the runtime class of the value depends on how Gson reads the JSON, and
     * equality here relies on that class's own equals.
     */
    @SerializedName("valueObject") var valueObject: Any? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatAttributeWrapper) return false

        if (attribute != other.attribute) return false
        // List equality compares the classifiers one by one and in order, using
        // ChatAttributeClassifier.equals.
        if (attributeAvailableValues != other.attributeAvailableValues) return false
        if (valueObject != other.valueObject) return false

        return true
    }

    override fun hashCode(): Int {
        var result = attribute?.hashCode() ?: 0
        result = 31 * result + (attributeAvailableValues?.hashCode() ?: 0)
        result = 31 * result + (valueObject?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatAttributeWrapper(attribute=$attribute, " +
                "attributeAvailableValues=$attributeAvailableValues, " +
                "valueObject=$valueObject)"
    }
}
