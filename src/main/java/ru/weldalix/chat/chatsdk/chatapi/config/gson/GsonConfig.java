/*
 * Builds and caches a Gson instance with custom adapters for two enum types, the event type enum
 * and Date. getGson creates it lazily with double-checked locking on a volatile field, so
 * concurrent first calls build it once, while getConfiguredGson returns a new instance on each
 * call. ChatAttributeType and AccountRole are written and read as objects carrying a name.
 * ChatEventDtoType is read from a plain string that falls back to UNKNOWN, and dates are stored as
 * epoch milliseconds.
 */
package ru.weldalix.chat.chatsdk.chatapi.config.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeType;
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatEventDtoType;
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount;

public final class GsonConfig {

    /**
     * volatile ensures that a thread passing the first null check sees a fully built instance
     * published by another thread.
     */
    public static volatile Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonConfig.class) {
                if (gson == null) {
                    gson = getConfiguredGson();
                }
            }
        }
        return gson;
    }

    public static Gson getConfiguredGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // A serializer and a deserializer are registered separately for the same type, and Gson
        // uses each one for its own direction.
        gsonBuilder.registerTypeAdapter(ChatAttributeType.class, new EnumSerializer());
        gsonBuilder.registerTypeAdapter(ChatAttributeType.class, new EnumDeserializer());

        gsonBuilder.registerTypeAdapter(ChatAccount.AccountRole.class, new EnumSerializer());
        gsonBuilder.registerTypeAdapter(ChatAccount.AccountRole.class, new EnumDeserializer());
        EnumDeserializerWithDefaultValue chatEventDtoType = new EnumDeserializerWithDefaultValue();
        // Event types this client does not know deserialize to UNKNOWN instead of failing the
        // whole parse.
        chatEventDtoType.defaultValue = ChatEventDtoType.UNKNOWN;
        gsonBuilder.registerTypeAdapter(ChatEventDtoType.class, chatEventDtoType);
        gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                // For example, new Date(1000) is written as 1000, and the deserializer below turns
                // that number back into the same Date.
                return new JsonPrimitive(src.getTime());
            }
        });
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                return new Date(json.getAsLong());
            }
        });
        return gsonBuilder.create();
    }
}
