/*
 * Feeds ChatEventDtoToChatEventMapper events parsed by the chat API's own Gson, along with
 * optional account and file maps. It checks which event class each server type becomes, and that
 * an unknown type or an attachment with no known file maps to null. The helper dto fills the
 * common fields, so each test sets only the type and the textView content.
 */
package ru.weldalix.chat.chatsdk.util.mappers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.weldalix.chat.chatsdk.chatapi.config.gson.GsonConfig
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithDetails
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationRequest
import ru.weldalix.chat.chatsdk.model.event.ChatRecord
import ru.weldalix.chat.chatsdk.model.event.EventType

/**
 * Server events (as the chat API parses them) become the events the conversation shows.
 */
class ChatEventDtoToChatEventMapperTest {

    /**
     * textView is pasted in as raw JSON. extra is inserted after it, so it has to begin with a
     * comma. The fixed fields are id 10, conversationId 42 and accountId 3.
     */
    private fun dto(type: String, textView: String, extra: String = ""): ChatEventDto = GsonConfig.getGson().fromJson(
        """{"type":"$type","id":10,"creationTimestamp":1000,"direction":"TO_VISITOR","conversationId":42,
            "accountId":3,"showcaseId":5,"textView":$textView$extra}""",
        ChatEventDto::class.java
    )

    /**
     * Keyed by 3L to match the accountId that dto sets, so the mapper can attach this account.
     */
    private val accounts = mapOf(3L to GsonConfig.getGson().fromJson("""{"accountId":3,"showName":"Анна","isRobot":false}""", ChatAccount::class.java))

    @Test
    fun textBecomesMessageWithCommonFields() {
        // The arguments are the event, the accounts, the files and a fourth value, which is left
        // null in every test here.
        val event = ChatEventDtoToChatEventMapper.map(dto("TEXT", """{"guid":"g1","text":"Привет","contentType":"text/plain"}"""), accounts, null, null)
        assertTrue(event is ChatMessage)
        event as ChatMessage
        assertEquals("Привет", event.text)
        assertEquals("g1", event.guid)
        assertEquals(42L, event.conversationId)
        assertEquals("Анна", event.account?.showName)
        // The content type text/plain leaves isHtml false.
        assertFalse(event.isHtml)
        assertEquals(EventType.MESSAGE, event.type)
    }

    @Test
    fun detailedTextGivesCollapsedDetailsMessage() {
        // A detailedText alongside text makes a details message, and it starts collapsed.
        val event = ChatEventDtoToChatEventMapper.map(dto("TEXT", """{"guid":"g1","text":"Кратко","detailedText":"Подробно"}"""), null, null, null)
        assertTrue(event is ChatMessageWithDetails)
        assertFalse((event as ChatMessageWithDetails).isExpanded)
    }

    @Test
    fun attachmentIsImageOrFileByMimeTypeAndDroppedWithoutFile() {
        val files = mapOf(
            1L to ChatFile(id = 1L, filename = "a.png", mimeType = "image/png"),
            2L to ChatFile(id = 2L, filename = "a.pdf", mimeType = "application/pdf")
        )
        // The files map decides the class: id 1 is image/png and gives an image message, id 2 is
        // application/pdf and gives a plain attachment, and id 3 is missing, so the event maps to
        // null.
        assertTrue(ChatEventDtoToChatEventMapper.map(dto("ATTACH", """{"guid":"g","attachId":1}"""), null, files, null) is ChatMessageWithImage)
        val file = ChatEventDtoToChatEventMapper.map(dto("ATTACH", """{"guid":"g","attachId":2}"""), null, files, null)
        assertTrue(file is ChatMessageWithAttachment && file !is ChatMessageWithImage)
        assertNull(ChatEventDtoToChatEventMapper.map(dto("ATTACH", """{"guid":"g","attachId":3}"""), null, files, null))
    }

    @Test
    fun voiceMessageIsRecordUnlessTranscribed() {
        val files = mapOf(1L to ChatFile(id = 1L, filename = "r.ogg", mimeType = "audio/ogg"))
        // duration 3000 becomes durationMillis 3000, and attachId 1 resolves to the ogg file.
        val record = ChatEventDtoToChatEventMapper.map(dto("VOICE_MESSAGE", """{"guid":"g","attachId":1,"duration":3000}"""), null, files, null)
        assertTrue(record is ChatRecord)
        assertEquals(3000, (record as ChatRecord).durationMillis)
        assertEquals(1L, record.sourceFile?.id)
        // Without an attachId but with text, a voice message maps to an ordinary MESSAGE.
        val text = ChatEventDtoToChatEventMapper.map(dto("VOICE_MESSAGE", """{"guid":"g","text":"распознано"}"""), null, files, null)
        assertEquals(EventType.MESSAGE, text?.type)
    }

    @Test
    fun ratingRequestAndSkipCloneEqualTheirOriginals() {
        for (type in listOf("RATE_REQUEST", "RATE_SKIP")) {
            val event = ChatEventDtoToChatEventMapper.map(dto(type, """{"guid":"g"}"""), accounts, null, null)!!
            // A clone must compare equal to the event it was made from.
            assertEquals(event, event.clone())
        }
    }

    @Test
    fun locationInputRequestAndUnknownTypes() {
        val request = ChatEventDtoToChatEventMapper.map(
            dto("INPUT_REQUEST", """{"guid":"g","text":"Где вы?"}""", ""","attribute":{"key":"LOCATION","value":""}"""), null, null, null
        )
        assertTrue(request is ChatMessageWithLocationRequest)
        // An unknown type gives null.
        assertNull(ChatEventDtoToChatEventMapper.map(dto("SOMETHING_NEW", """{"guid":"g"}"""), null, null, null))
    }
}
