/*
 * Converts java.util.Date to and from a bare JSON number of epoch milliseconds, as one class
 * acting as both Gson serializer and deserializer.
 */
package ru.weldalix.chat.chatsdk.util.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Date

internal class DateJsonAdapter: JsonSerializer<Date>, JsonDeserializer<Date> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
        // An element that is not a numeric primitive throws; for example 1000 becomes one second
        // after the epoch.
        return Date(json.asJsonPrimitive.asLong)
    }

    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.time)
    }
}
