/*
 * Writes an enum constant as a JSON object holding the string form of some of its non-null
 * declared fields, followed by its name and ordinal; EnumDeserializer later reads the constant
 * back through the name alone.
 */
package ru.weldalix.chat.chatsdk.chatapi.config.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class EnumSerializer implements JsonSerializer {
    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        Enum e = (Enum) src;
        JsonObject obj = new JsonObject();
        Field[] fields = e.getClass().getDeclaredFields();
        // The index skips as many leading declared fields as there are constants and stops one
        // before the last field, so only the fields in between become properties.
        for (int i = ((Enum[]) e.getClass().getEnumConstants()).length; i < fields.length - 1; i++) {
            try {
                Field f = fields[i];
                f.setAccessible(true);
                if (f.get(e) != null) {
                    obj.addProperty(f.getName(), f.get(e).toString());
                }
            } catch (IllegalAccessException ex) {
                //do nothing
            }
        }
        obj.addProperty("name", e.name());
        // "id" is the ordinal, so it changes if constants are reordered; the matching deserializer
        // ignores it.
        obj.addProperty("id", e.ordinal());
        return obj;
    }
}
