/*
 * Feeds raw push frames straight into SseEventProcessor, without any network, and reads what
 * appears on SseEventPublisher. The processor hands each frame to SseCommandHandler, whose parsers
 * turn it into an SseEvent that the publisher emits. The first test sends a reply, a typing
 * notice, a read receipt, a CSAT request and a disconnect. It expects them back in that order as
 * Message, Typing, ReadMessageStatus, CsatRequest and Reconnecting. The second test passes a
 * published reply to ChatEventHandler and checks both the stored message and the chat event it
 * emits.
 */
package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.messages.data.ChatEventHandler
import com.sysavik.delivery.courier.chat.messages.data.mappers.SseMessageMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.SuggestDtoMapper
import com.sysavik.delivery.courier.chat.messages.data.storage.ChatUserStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.MessagesStorage
import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.config.ChatSdkConfig
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatEvent
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.sse.data.mappers.SseMessageDtoMapper
import com.sysavik.delivery.courier.chat.sse.data.models.SseConfig
import com.sysavik.delivery.courier.chat.sse.data.parser.ConnectParser
import com.sysavik.delivery.courier.chat.sse.data.parser.DisconnectParser
import com.sysavik.delivery.courier.chat.sse.data.parser.ErrorParser
import com.sysavik.delivery.courier.chat.sse.data.parser.PongParser
import com.sysavik.delivery.courier.chat.sse.data.parser.PushEventParser
import com.sysavik.delivery.courier.chat.sse.data.parser.SubscribeParser
import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SseEventProcessorTest {

    /**
     * Lets parsers skip any fields in a frame that their DTOs do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The same publisher is given to the processor and read by both tests.
     */
    private val publisher = SseEventPublisher()
    /**
     * The protocol handler gets a fresh OkHttpClient and a default SseConfig; the tests push
     * frames through processEvent rather than over a connection.
     */
    private val processor = SseEventProcessor(
        CentrifugeProtocolHandler(OkHttpClient(), SseConfig(), json),
        publisher,
        // the order the app provides them in: the specific parsers before the loose ones
        SseCommandHandler(
            linkedSetOf(
                PushEventParser(json, SseMessageDtoMapper), DisconnectParser(json), ConnectParser(json),
                SubscribeParser(json), ErrorParser(json), PongParser()
            )
        )
    )

    /**
     * Builds a push frame whose payload is an operator reply. id and text are inserted into the
     * JSON unescaped, so they must not contain quotes or backslashes.
     */
    private fun reply(id: String, text: String) =
        """{"push":{"channel":"s1","pub":{"offset":1,"data":{"type":"reply","data":{"message":{"message_id":"$id",""" +
            """"dialog_id":"d1","created_at":"2025-03-03T10:15:30.000+03:00","source":"operator",""" +
            """"direction":"response","type":"text","content":"$text"}}}}}}"""

    @Test(timeout = 20_000)
    fun streamEventsBecomeChatMessagesTypingAndReconnects() = runBlocking {
        // take(5) completes the collection after the fifth event, and UNDISPATCHED subscribes
        // before the first frame is processed.
        val events = async(start = CoroutineStart.UNDISPATCHED) { publisher.events.take(5).toList() }

        // The word error in the content must not divert this frame away from the push parser; the
        // id and text asserted below show it was read as a message.
        processor.processEvent(reply("m1", "no error here"))
        processor.processEvent("""{"push":{"channel":"s1","pub":{"offset":1,"data":{"type":"typing","data":{}}}}}""")
        processor.processEvent("""{"push":{"channel":"s1","pub":{"offset":1,"data":{"type":"read","data":{"message_ids":["m0"]}}}}}""")
        processor.processEvent(
            """{"push":{"channel":"s1","pub":{"offset":1,"data":{"type":"csat_request","data":{"requests":""" +
                """[{"csat_request_id":"r1","type":"stars","external_id":"d1"}]}}}}}"""
        )
        // A disconnect frame with this code must come out as Reconnecting rather than as an error.
        processor.processEvent("""{"push":{"disconnect":{"code":3001,"reason":"shutdown"}}}""")

        val received = events.await()
        val message = (received[0] as SseEvent.Message).sseMessage
        assertEquals("m1", message.id)
        assertEquals("no error here", message.text)
        assertEquals(SseEvent.Typing, received[1])
        assertEquals(SseEvent.ReadMessageStatus(listOf("m0")), received[2])
        // The CsatRequest fields come from external_id, type and csat_request_id, in that order.
        assertEquals(SseEvent.CsatRequest("d1", "stars", "r1"), received[3])
        assertEquals(SseEvent.Reconnecting, received[4])
    }

    @Test(timeout = 20_000)
    fun anIncomingReplyIsStoredAsReadFromSupport() = runBlocking {
        // A fresh storage instance, so the stored map only holds what this handler writes.
        val storage = MessagesStorage()
        val handler = ChatEventHandler(
            SseMessageMapper(ChatConfigProvider(ChatSdkConfig(chatUiParams = ChatSdkConfig.ChatUiParams())), ChatUserStorage(), SuggestDtoMapper(json)),
            storage
        )
        // Both collectors are started UNDISPATCHED so neither misses the single event produced by
        // the frame below.
        val chatEvents = async(start = CoroutineStart.UNDISPATCHED) { handler.chatEvents.take(1).toList() }
        val events = async(start = CoroutineStart.UNDISPATCHED) { publisher.events.take(1).toList() }
        processor.processEvent(reply("m2", "Здравствуйте"))

        // The handler is invoked as a function with the one event the processor published.
        handler(events.await().single())

        // chatMessagesFlow holds a map keyed by message id; the !! fails the test if nothing has
        // been stored yet.
        val stored = storage.chatMessagesFlow.value!!.getValue("m2")
        assertEquals("Здравствуйте", stored.text)
        // An incoming reply is stored directly as READ and marked as received.
        assertEquals(Message.Status.READ, stored.status)
        assertEquals(ChatMember.ChatRole.SUPPORT, stored.author.role)
        assertTrue(stored.isReceived)
        // Handling a reply emits Typing with isActive false, which turns off any typing indicator.
        assertEquals(ChatEvent.Typing(isActive = false), chatEvents.await().single())
    }
}
