/*
 * Attribute variant that also carries the list of allowed classifier values; the list is not part
 * of equality.
 */
package ru.weldalix.chat.chatsdk.model.attributes;

import java.util.List;

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier;

public class ChatCollectionAttribute extends ChatAttribute {

    public List<ChatAttributeClassifier> attributeAvailableValues;

    public ChatCollectionAttribute(String key, String title) {
        super(key, title);
    }
}
