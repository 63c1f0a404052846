/*
 * Serializes a FakeEventDto as a pair of a MessageType tag and the event itself, and rebuilds the
 * concrete DTO class from that tag when reading. serialize picks the tag from the runtime class,
 * and Gson writes the Pair under the fields first and second; deserialize reads those same two
 * keys. The tags, the branches in both methods and the DTO classes must therefore stay in step.
 * Adding a FakeEventDto subtype without a branch here makes serialize throw.
 */
package ru.weldalix.chat.chatsdk.util.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import ru.weldalix.chat.chatsdk.model.dto.ChatFakeLocationMessageDto
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageDto
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageWithAttachmentDto
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageWithImageDto
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeRecordDto
import ru.weldalix.chat.chatsdk.model.dto.FakeEventDto

internal class FakeEventJsonAdapter : JsonSerializer<FakeEventDto>, JsonDeserializer<FakeEventDto> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FakeEventDto {
        // The event is stored as a serialized Pair: "first" holds the type, "second" the payload
        val jsonObject = json.asJsonObject
        // A missing first key makes the cast throw, and a name that is not a MessageType constant
        // makes valueOf throw IllegalArgumentException.
        val type = MessageType.valueOf((jsonObject.get("first") as JsonPrimitive).asString)
        val data = jsonObject.get("second") as JsonObject
        // The when lists every MessageType constant with no else, and each tag must lead to the
        // class that serialize chose for it.
        return when (type) {
            MessageType.TEXT -> context.deserialize(data, ChatFakeMessageDto::class.java)
            MessageType.IMAGE -> context.deserialize(data, ChatFakeMessageWithImageDto::class.java)
            MessageType.FILE -> context.deserialize(data, ChatFakeMessageWithAttachmentDto::class.java)
            MessageType.LOCATION -> context.deserialize(data, ChatFakeLocationMessageDto::class.java)
            MessageType.RECORD -> context.deserialize(data, ChatFakeRecordDto::class.java)
        }
    }

    override fun serialize(src: FakeEventDto, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val type = when {
            src is ChatFakeMessageDto -> MessageType.TEXT
            src is ChatFakeLocationMessageDto -> MessageType.LOCATION
            src is ChatFakeMessageWithAttachmentDto -> MessageType.FILE
            src is ChatFakeMessageWithImageDto -> MessageType.IMAGE
            src is ChatFakeRecordDto -> MessageType.RECORD
            else -> throw NoWhenBranchMatchedException()
        }
        // The raw Pair class is passed, so Gson writes the tag under first and the event under
        // second, which is the shape deserialize expects.
        return context.serialize(Pair(type, src), Pair::class.java)
    }
}
