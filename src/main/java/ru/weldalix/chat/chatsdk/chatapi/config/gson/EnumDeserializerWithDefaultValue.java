/*
 * Reads an enum constant from a plain JSON string and falls back to a preset value instead of
 * failing when the string names no constant of the target type.
 */
package ru.weldalix.chat.chatsdk.chatapi.config.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatEventDtoType;

public final class EnumDeserializerWithDefaultValue implements JsonDeserializer {

    /**
     * Returned whenever the lookup fails; it must be set before the deserializer is used, or
     * failed lookups give null.
     */
    public ChatEventDtoType defaultValue;

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Enum enumValue = defaultValue;
        String name = json.getAsString();
        try {
            if (name != null) {
                // Only the lookup sits inside the try, so an unknown name such as "NEW_TYPE"
                // leaves enumValue at the default.
                enumValue = Enum.valueOf((Class<Enum>) typeOfT, name);
            }
        } catch (Exception e) {
            //do nothing
        }
        return enumValue;
    }
}
