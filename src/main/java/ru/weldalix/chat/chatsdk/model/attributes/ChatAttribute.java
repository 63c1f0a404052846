/*
 * Describes one chat form attribute: a fixed key and title, plus mutable settings for the required
 * flag, value type, stored value, phone mask, hint and validation error text.
 */
package ru.weldalix.chat.chatsdk.model.attributes;

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeType;

public class ChatAttribute {

    public final String key;
    public final String title;

    public boolean isRequired = false;

    public ChatAttributeType type = ChatAttributeType.STRING;

    public Object valueObject;

    public boolean isPhoneMaskNeeded = false;

    public String hint;

    public String validationErrorText = null;

    public ChatAttribute(String key, String title) {
        this.key = key;
        this.title = title;
    }

    /**
     * Identity rests on key and type alone, so attributes with the same key and type are equal
     * even when their titles or values differ. The class check keeps a ChatCollectionAttribute
     * apart from a plain one. key must be non-null, or equals and hashCode throw.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatAttribute that = (ChatAttribute) o;

        if (!key.equals(that.key)) return false;
        return type == that.type;
    }

    @Override
    public final int hashCode() {
        int result = key.hashCode();
        // type is dereferenced here, so setting it to null makes hashCode throw.
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return title + " [" + type + ']';
    }
}
