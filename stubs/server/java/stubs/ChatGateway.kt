// The courier chat's message gateway replacement (stubs/server, test code; the real one can't be
// had here): init, message history with cursors, sending, media upload and download, and the SSE
// stream in the Centrifugo-style protocol the app's parsers read (connect, subscribe to the
// dialog's channel, pings, pushes of the operator's replies, typing and read marks). The support
// operator is a person: tests and the start speak for them through operatorReply / operatorRead.
package stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class ChatGateway(server: StubServer, seed: JsonObject) {
    private val config = seed.obj("chat")
    /** The courier's dialog: its session id names the SSE channel. */
    val sessionId = "dialog-" + UUID.randomUUID()
    val messages = mutableListOf<JsonObject>()
    private val read = mutableSetOf<String>()
    val files = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    private val offsets = AtomicInteger()

    private class Stream(val queue: LinkedBlockingQueue<String> = LinkedBlockingQueue(), var channel: String? = null)
    private val streams = ConcurrentHashMap<String, Stream>()
    /** Whether an open stream of the app has subscribed to the dialog's channel (the operator's replies reach it live). */
    val subscribed: Boolean get() = streams.values.any { it.channel == sessionId }
    private val pings = Executors.newSingleThreadScheduledExecutor { Thread(it, "stub-chat-ping").apply { isDaemon = true } }

    init {
        // The courier's dialog opens with the support's greeting, already there when the app first pages it.
        add("response", "text", config.str("greeting"), null, null)
        server.route("POST", "/v1/message-gateway/{store_front}/init") { call ->
            call.json()
            Reply.json(obj("config" to obj("disable_message_timeline" to false, "disable_send_media" to false,
                "draft_ttl_seconds" to 86_400, "max_message_length" to 4_000), "dialog" to obj("session_id" to sessionId)))
        }
        server.route("POST", "/v2/message-gateway/{store_front}/messages") { call ->
            val body = call.json()
            val attachments = body.objects("attachments")
            attachments.forEach { if (!files.containsKey(it.str("id"))) throw StubError(422, null, "Файл ${it.str("id")} не загружен") }
            val content = body.strOrNull("content")
            if (content.isNullOrBlank() && attachments.isEmpty()) throw StubError(400, null, "Пустое сообщение")
            if ((content?.length ?: 0) > 4_000) throw StubError(400, null, "Слишком длинное сообщение")
            Reply.json(synchronized(messages) { add("request", body.strOrNull("type") ?: "text", content, attachments, body.strOrNull("reply_to")) })
        }
        server.route("GET", "/v3/message-gateway/{store_front}/messages") { call ->
            Reply.json(page(call.queryValue("cursor"), call.queryValue("jumpTo"), call.queryValue("limit")?.toIntOrNull() ?: 20))
        }
        server.route("POST", "/message-media/{category}/upload") { call ->
            val file = call.parts().firstOrNull { it.name == "file" } ?: throw StubError(400, null, "No file")
            val id = UUID.randomUUID().toString() + (file.fileName?.substringAfterLast('.', "")?.let { if (it.isEmpty()) "" else ".$it" } ?: "")
            val type = file.contentType ?: "application/octet-stream"
            files[id] = type to file.bytes
            val image = runCatching { ImageIO.read(ByteArrayInputStream(file.bytes)) }.getOrNull()
            Reply.json(obj("id" to id, "mimeType" to type, "size" to file.bytes.size,
                "image" to image?.let { obj("height" to it.height, "width" to it.width) }))
        }
        server.route("GET", "/message-media/{category}/original/{id}") { call ->
            val (type, bytes) = files[call.param("id")] ?: throw StubError(404, null, "Файл не найден")
            Reply(200, bytes, type)
        }
        server.route("GET", "/+api/{version}/connection") { call -> stream(call) }
        server.route("POST", "/.*-sub") { call -> command(call.json()); Reply.json(obj()) }
        pings.scheduleAtFixedRate({ streams.values.forEach { it.queue.offer("{}") } }, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS)
    }

    private fun add(direction: String, type: String, content: String?, attachments: List<JsonObject>?, replyTo: String?): JsonObject {
        val message = obj("created_at" to Dates.millis(Dates.now()), "direction" to direction, "message_id" to UUID.randomUUID().toString(),
            "type" to type, "attachments" to attachments?.takeIf { it.isNotEmpty() }, "content" to content, "reply_to" to replyTo,
            "reply_msg" to replyTo?.let { id -> messages.firstOrNull { it.str("message_id") == id } })
        messages += message
        return message
    }

    /** Pages over the dialog, oldest first: the newest [limit], or around [jumpTo], or before/after a cursor. */
    private fun page(cursor: String?, jumpTo: String?, limit: Int): JsonObject = synchronized(messages) {
        val index = { id: String -> messages.indexOfFirst { it.str("message_id") == id }.takeIf { it >= 0 } ?: throw StubError(404, null, "Нет сообщения $id") }
        val (from, to) = when {
            jumpTo != null -> index(jumpTo).let { (it - limit / 2).coerceAtLeast(0) to (it - limit / 2 + limit).coerceAtMost(messages.size) }
            cursor?.startsWith("before:") == true -> index(cursor.removePrefix("before:")).let { (it - limit).coerceAtLeast(0) to it }
            cursor?.startsWith("after:") == true -> index(cursor.removePrefix("after:")).let { it + 1 to (it + 1 + limit).coerceAtMost(messages.size) }
            cursor != null -> throw StubError(400, null, "Bad cursor")
            else -> (messages.size - limit).coerceAtLeast(0) to messages.size
        }
        val slice = messages.subList(from, to).toList()
        obj("messages" to slice, "pagination" to obj("limit" to limit,
            "previous_offset" to if (from > 0) "before:" + slice.first().str("message_id") else null,
            "next_offset" to if (to < messages.size && slice.isNotEmpty()) "after:" + slice.last().str("message_id") else null))
    }

    private fun stream(call: Call): Reply {
        val session = UUID.randomUUID().toString()
        val stream = Stream()
        streams[session] = stream
        val connectId = call.queryValue("cf_connect")?.let { runCatching { Json.parseToJsonElement(it).jsonObject.longOrNull("id") }.getOrNull() } ?: 1
        // The connect reply asks the client for pongs, but nothing here waits for one, and a
        // stream closes only on CLOSE, a write failure or an interrupt, never for a missing pong.
        // Centrifugo, by contrast, disconnects a client whose pong does not arrive in time.
        stream.queue.offer(obj("id" to connectId, "connect" to obj("client" to session, "version" to "stub", "ping" to PING_SECONDS,
            "pong" to true, "session" to session, "node" to "stub")).toString())
        val exchange = call.exchange
        exchange.responseHeaders.add("Content-Type", "text/event-stream")
        exchange.responseHeaders.add("Cache-Control", "no-cache")
        exchange.sendResponseHeaders(200, 0)
        try {
            exchange.responseBody.use { out ->
                while (true) {
                    val event = stream.queue.poll(1, TimeUnit.SECONDS) ?: continue
                    if (event == CLOSE) break
                    out.write("data: $event\n\n".toByteArray())
                    out.flush()
                }
            }
        } catch (e: IOException) {
            // The app closed the stream.
        } catch (e: InterruptedException) {
            // The server is stopping.
        } finally {
            streams.remove(session)
        }
        return StubServer.STREAMED
    }

    private fun command(body: JsonObject) {
        val stream = streams[body.strOrNull("session") ?: throw StubError(400, null, "No session")] ?: throw StubError(404, null, "No such session")
        val payload = (body.strOrNull("data") ?: body.strOrNull("subscribe") ?: "{}").let { Json.parseToJsonElement(it).jsonObject }
        val subscribe = payload.objOrNull("subscribe") ?: return
        val channel = subscribe.str("channel")
        if (channel != sessionId) {
            stream.queue.offer(obj("push" to obj("channel" to channel, "pub" to obj("data" to obj("type" to "error",
                "data" to obj("error" to "Нет такого диалога", "code" to 103)), "offset" to 0))).toString())
            return
        }
        stream.channel = channel
        stream.queue.offer(obj("id" to payload.longOrNull("id"), "subscribe" to obj()).toString())
    }

    private fun publish(type: String, data: JsonObject) {
        val event = obj("push" to obj("channel" to sessionId, "pub" to obj("data" to obj("type" to type, "data" to data), "offset" to offsets.incrementAndGet()))).toString()
        streams.values.filter { it.channel == sessionId }.forEach { it.queue.offer(event) }
    }

    /** The operator's answer: stored in the dialog and pushed to the app's stream. */
    fun operatorReply(content: String, replyTo: String? = null): JsonObject {
        val message = synchronized(messages) { add("response", "text", content, null, replyTo) }
        publish("reply", obj("message" to obj("message_id" to message.str("message_id"), "dialog_id" to sessionId,
            "created_at" to message.str("created_at"), "source" to config.obj("operator").str("name"), "direction" to "response",
            "reply_to" to replyTo, "type" to "text", "content" to content)))
        return message
    }

    fun operatorTyping() = publish("typing", obj())

    /** The operator has read all the courier's messages: a read mark goes to the app. */
    fun operatorRead() {
        val ids = synchronized(messages) { messages.filter { it.str("direction") == "request" }.map { it.str("message_id") }.filter { read.add(it) } }
        if (ids.isNotEmpty()) publish("read", obj("message_ids" to ids))
    }

    fun close() {
        pings.shutdownNow()
        streams.values.forEach { it.queue.offer(CLOSE) }
    }

    private companion object {
        const val PING_SECONDS = 25L
        const val CLOSE = "\u0000close"
    }
}
