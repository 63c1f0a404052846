/*
 * Reads an enum constant from a JSON object by its "name" property, matching the object form that
 * EnumSerializer writes.
 */
package ru.weldalix.chat.chatsdk.chatapi.config.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class EnumDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        String name = obj.get("name").getAsString();
        // An unknown name makes Enum.valueOf throw IllegalArgumentException, and a missing "name"
        // property yields null from get, so neither case is handled here.
        return Enum.valueOf((Class<Enum>) typeOfT, name);
    }
}
