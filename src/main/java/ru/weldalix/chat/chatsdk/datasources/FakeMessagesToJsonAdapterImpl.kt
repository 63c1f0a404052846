/*
 * Converts fake chat events to and from a JSON array text in both directions, using one shared
 * Gson instance. Decoding parses the text into FakeEventDto objects and rebuilds each one as the
 * matching message, location, image, attachment or record event. Encoding does the reverse and
 * then writes the DTO array. Both methods run all their work inside runCatching, so parse errors,
 * a missing timestamp or an unknown event type come back as a failed Result instead of being
 * thrown. The DTO field eventId and the event field id carry the same value across the round trip.
 */
package ru.weldalix.chat.chatsdk.datasources

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import java.util.Objects
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeLocationMessageDto
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageDto
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageWithAttachmentDto
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeMessageWithImageDto
import ru.weldalix.chat.chatsdk.model.dto.ChatFakeRecordDto
import ru.weldalix.chat.chatsdk.model.dto.FakeEventDto
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeRecord
import ru.weldalix.chat.chatsdk.util.json.DateJsonAdapter
import ru.weldalix.chat.chatsdk.util.json.FakeEventJsonAdapter
import ru.weldalix.chat.chatsdk.util.json.UriJsonAdapter
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeLocationMessageToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeMessageToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeMessageWithAttachmentToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeMessageWithImageToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatFakeRecordToDtoMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeLocationMessageMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeMessageMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeMessageWithAttachmentMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeMessageWithImageMapper
import ru.weldalix.chat.chatsdk.util.mappers.DtoToChatFakeRecordMapper

class FakeMessagesToJsonAdapterImpl(
    chatFakeMessageToDtoMapper: ChatFakeMessageToDtoMapper,
    chatFakeLocationMessageToDtoMapper: ChatFakeLocationMessageToDtoMapper,
    chatFakeMessageWithImageToDtoMapper: ChatFakeMessageWithImageToDtoMapper,
    chatFakeMessageWithAttachmentToDtoMapper: ChatFakeMessageWithAttachmentToDtoMapper,
    chatFakeRecordToDtoMapper: ChatFakeRecordToDtoMapper,
    dtoToChatFakeMessageMapper: DtoToChatFakeMessageMapper,
    dtoToChatFakeLocationMessageMapper: DtoToChatFakeLocationMessageMapper,
    dtoToChatFakeMessageWithImageMapper: DtoToChatFakeMessageWithImageMapper,
    dtoToChatFakeMessageWithAttachmentMapper: DtoToChatFakeMessageWithAttachmentMapper,
    dtoToChatFakeRecordMapper: DtoToChatFakeRecordMapper
) {

    /**
     * Built once per instance and reused by both methods; the registered adapters replace Gson's
     * reflective handling for these three types.
     */
    private val gsonAdapter: Gson = GsonBuilder().apply {
        // FakeEventDto has several concrete subtypes, and Gson on its own has no way to choose one
        // when decoding, so this adapter decides which subtype each JSON element becomes and how
        // each is written.
        registerTypeAdapter(FakeEventDto::class.java, FakeEventJsonAdapter())
        registerTypeAdapter(Uri::class.java, UriJsonAdapter())
        registerTypeAdapter(Date::class.java, DateJsonAdapter())
    }.create()


    /**
     * Returns success with the events in the same order as the JSON array, or failure if the text
     * is not an array of elements the adapter accepts. For example, an array holding a message DTO
     * and then a record DTO yields [ChatFakeMessage, ChatFakeRecord]. The when below has no else
     * branch, so adding a DTO subtype means adding a branch there. Location events are built
     * without text, and records take durationMillis in place of text.
     */
    fun deserializeFromJson(json: String): Result<List<ChatEvent>> {
        return runCatching {
            // Decoding to an array class keeps the element type as FakeEventDto, so each element
            // goes through the registered adapter. If Gson returns null here, toList throws and
            // runCatching turns that into a failure.
            gsonAdapter.fromJson(json, Array<FakeEventDto>::class.java).toList()
                .map { eventDto ->
                    when (eventDto) {
                        is ChatFakeMessageDto -> ChatFakeMessage(
                            eventDto.guid,
                            eventDto.eventId,
                            eventDto.eventTimestamp,
                            eventDto.conversationId,
                            eventDto.text,
                            eventDto.reply
                        )

                        is ChatFakeLocationMessageDto -> ChatFakeLocationMessage(
                            eventDto.guid,
                            eventDto.eventId,
                            eventDto.eventTimestamp,
                            eventDto.conversationId,
                            eventDto.reply
                        )

                        is ChatFakeMessageWithImageDto -> ChatFakeMessageWithImage(
                            eventDto.guid,
                            eventDto.eventId,
                            eventDto.eventTimestamp,
                            eventDto.conversationId,
                            eventDto.text,
                            eventDto.attachedFile,
                            eventDto.reply
                        )

                        is ChatFakeMessageWithAttachmentDto -> ChatFakeMessageWithAttachment(
                            eventDto.guid,
                            eventDto.eventId,
                            eventDto.eventTimestamp,
                            eventDto.conversationId,
                            eventDto.text,
                            eventDto.attachedFile,
                            eventDto.reply
                        )

                        is ChatFakeRecordDto -> ChatFakeRecord(
                            eventDto.guid,
                            eventDto.eventId,
                            eventDto.eventTimestamp,
                            eventDto.conversationId,
                            eventDto.attachedFile,
                            eventDto.durationMillis,
                            eventDto.reply
                        )
                    }
                }
        }
    }

    /**
     * Returns the JSON for the events in list order. An event class not matched below, a null
     * eventTimestamp (Objects.requireNonNull throws a NullPointerException) or an exception from
     * Gson makes the whole call fail, and nothing partial is returned. An empty list gives success
     * with "[]".
     */
    fun serializeToJson(eventList: List<FakeEvent>): Result<String> {
        return runCatching {
            // Each event maps to the DTO of the same shape: location DTOs get no text, record DTOs
            // get durationMillis instead of text, and image and attachment DTOs get attachedFile.
            // toTypedArray<FakeEventDto> gives the array the element type FakeEventDto, which
            // matches the class passed to toJson, so the registered adapter writes every element.
            eventList.map { event ->
                when (event) {
                    is ChatFakeMessage -> ChatFakeMessageDto(
                        event.guid,
                        event.id,
                        Objects.requireNonNull(event.eventTimestamp),
                        event.conversationId,
                        event.text,
                        event.reply
                    )

                    is ChatFakeLocationMessage -> ChatFakeLocationMessageDto(
                        event.guid,
                        event.id,
                        Objects.requireNonNull(event.eventTimestamp),
                        event.conversationId,
                        event.reply
                    )

                    is ChatFakeMessageWithImage -> ChatFakeMessageWithImageDto(
                        event.guid,
                        event.id,
                        Objects.requireNonNull(event.eventTimestamp),
                        event.conversationId,
                        event.text,
                        event.attachedFile,
                        event.reply
                    )

                    is ChatFakeMessageWithAttachment -> ChatFakeMessageWithAttachmentDto(
                        event.guid,
                        event.id,
                        Objects.requireNonNull(event.eventTimestamp),
                        event.conversationId,
                        event.text,
                        event.attachedFile,
                        event.reply
                    )

                    is ChatFakeRecord -> ChatFakeRecordDto(
                        event.guid,
                        event.id,
                        Objects.requireNonNull(event.eventTimestamp),
                        event.conversationId,
                        event.attachedFile,
                        event.durationMillis,
                        event.reply
                    )

                    else -> throw UnsupportedOperationException(
                        "Trying serialize to json unknown FakeEvent type"
                    )
                }
            }.toTypedArray<FakeEventDto>().let { fakeEvents ->
                gsonAdapter.toJson(
                    fakeEvents,
                    Array<FakeEventDto>::class.java
                )
            }
        }
    }
}
