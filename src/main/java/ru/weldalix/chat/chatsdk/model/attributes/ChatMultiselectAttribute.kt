/*
 * Multiselect collection attribute that keeps each available classifier paired with a selected
 * flag.
 */
package ru.weldalix.chat.chatsdk.model.attributes

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier

class ChatMultiselectAttribute(key: String, title: String) : ChatCollectionAttribute(key, title) {
    @JvmField
    var selectedAttributes: List<Pair<ChatAttributeClassifier, Boolean>>? = null
}
