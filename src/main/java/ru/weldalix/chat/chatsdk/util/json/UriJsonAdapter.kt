/*
 * Converts android.net.Uri to and from a JSON string, mapping empty input and elements that have
 * no string form to Uri.EMPTY instead of failing.
 */
package ru.weldalix.chat.chatsdk.util.json

import android.net.Uri

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal class UriJsonAdapter : JsonSerializer<Uri>, JsonDeserializer<Uri> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri {
        return try {
            val str = json.asString
            when {
                str.isNullOrEmpty() -> Uri.EMPTY
                else -> Uri.parse(str)
            }
        } catch (e: UnsupportedOperationException) {
            Uri.EMPTY
        }
    }

    override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.toString())
    }
}
