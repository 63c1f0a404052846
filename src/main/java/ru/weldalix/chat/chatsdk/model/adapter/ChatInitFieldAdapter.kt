/*
 * Converts chat init field entries into ChatAttribute models, one per entry, in the same order.
 * The single adapt method reads each entry's field and attribute and picks a model class by
 * attribute type. Select-like types get a single chosen key, and collection types get every option
 * flagged unselected plus a list of chosen keys. Phone, email and all other types become a plain
 * ChatAttribute with the raw value. An entry with a null attribute, nested attribute or field
 * makes the !! checks throw NullPointerException.
 */
package ru.weldalix.chat.chatsdk.model.adapter

import java.util.Objects

import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeType
import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute
import ru.weldalix.chat.chatsdk.model.attributes.ChatCollectionAttribute
import ru.weldalix.chat.chatsdk.model.attributes.ChatMultiselectAttribute

/**
 * Contains methods to convert [ChatInitField] into user field models [ChatAttribute].
 */
object ChatInitFieldAdapter {

    /**
     * Converts [ChatInitField] list into the list of [ChatAttribute]
     */
    @JvmStatic
    fun adapt(chatInitFields: List<ChatInitField>): ArrayList<ChatAttribute> {
        // The capacity is preset to the input size because exactly one attribute is added per
        // entry.
        val fields = ArrayList<ChatAttribute>(chatInitFields.size)
        for (chatInitField in chatInitFields) {
            val showcase = chatInitField.field
            val attribute = chatInitField.attribute!!
            val key = attribute.attribute!!.key
            // The field's title wins unless it is null or empty. For example, a field title of ""
            // falls back to the nested attribute's title. If both are null, requireNonNull throws
            // below.
            val title = if (showcase?.title.isNullOrEmpty()) {
                attribute.attribute!!.title
            } else {
                showcase?.title
            }
            val type = attribute.attribute!!.type
            val value = attribute.valueObject

            val gplAttribute = when (type) {
                // These types keep one selected option. The value, when it is a Map, holds that
                // option under the "key" entry.
                ChatAttributeType.STRING_SELECT, ChatAttributeType.SELECT, ChatAttributeType.RATING -> {
                    val select = ChatCollectionAttribute(
                        Objects.requireNonNull(key),
                        Objects.requireNonNull(title)!!
                    )
                    select.attributeAvailableValues = attribute.attributeAvailableValues
                    if (value is Map<*, *>) {
                        val map = value
                        // toString on a missing "key" entry stores the text "null" rather than
                        // leaving the value unset.
                        select.valueObject = map["key"].toString()
                    }
                    select
                }

                ChatAttributeType.STRING_COLLECTION, ChatAttributeType.COLLECTION -> {
                    val select = ChatMultiselectAttribute(
                        Objects.requireNonNull(key)!!,
                        Objects.requireNonNull(title)!!
                    )
                    select.attributeAvailableValues = attribute.attributeAvailableValues
                    // Every available value starts out unselected
                    val initialValue = ArrayList<Pair<ChatAttributeClassifier, Boolean>>()
                    val availableValues = attribute.attributeAvailableValues
                    if (availableValues != null) {
                        for (i in availableValues.indices) {
                            initialValue += availableValues[i] to false
                        }
                    }
                    select.selectedAttributes = initialValue
                    if (value is List<*>) {
                        // Elements that are not maps are dropped. For example, [{key=a}, "x"]
                        // yields ["a"].
                        val maps = value
                            .filterIsInstance<Map<*, *>>()
                        val results = maps
                            .map {
                                it["key"].toString()
                            }
                        select.valueObject = results
                    }
                    select
                }

                ChatAttributeType.PHONE -> {
                    val phoneAttribute =
                        ChatAttribute(Objects.requireNonNull(key), Objects.requireNonNull(title)!!)
                    phoneAttribute.valueObject = attribute.valueObject
                    // Only phone attributes carry the mask flag. Email attributes below copy just
                    // the validation error text.
                    phoneAttribute.isPhoneMaskNeeded = attribute.attribute!!.usePhoneMask
                    phoneAttribute.validationErrorText = attribute.attribute!!.validationErrorText
                    phoneAttribute
                }

                ChatAttributeType.EMAIL -> {
                    val emailAttribute =
                        ChatAttribute(Objects.requireNonNull(key), Objects.requireNonNull(title)!!)
                    emailAttribute.valueObject = attribute.valueObject
                    emailAttribute.validationErrorText = attribute.attribute!!.validationErrorText
                    emailAttribute
                }

                // These types and the else branch build the same plain attribute, with the value
                // copied unchanged.
                ChatAttributeType.NUMBER, ChatAttributeType.MAIN_QUESTION, ChatAttributeType.STRING -> {
                    val chatAttribute =
                        ChatAttribute(Objects.requireNonNull(key), Objects.requireNonNull(title)!!)
                    chatAttribute.valueObject = attribute.valueObject
                    chatAttribute
                }

                else -> {
                    val chatAttribute =
                        ChatAttribute(Objects.requireNonNull(key), Objects.requireNonNull(title)!!)
                    chatAttribute.valueObject = attribute.valueObject
                    chatAttribute
                }
            }
            // Unlike the title lookup, this step requires a non-null field and throws if it is
            // missing.
            gplAttribute.isRequired = showcase!!.isRequired
            // The original attribute type is stored on every model, whichever class the branch
            // produced.
            gplAttribute.type = type
            fields.add(gplAttribute)
        }
        return fields
    }
}
