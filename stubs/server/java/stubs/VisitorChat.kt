// The chat SDK's server replacement (stubs/server, test code; the real one can't be had here):
// the /visitor/... API on the chat host (every call answers 503 while unavailable is set, as a
// server that is down) -- CSRF cookie, authorization, welcome and showcase,
// conversation start, history, events since a time, messages, files and attachments, delivery and
// read marks, rating, attributes, suggestions, questionnaire -- storing visitors, conversations,
// events and files. Video-call signals from the visitor are kept in order; the operator's side of a
// call (answer, ICE candidates, camera, microphone, reject) goes out on the socket through
// operatorSignal. The operator is a person: tests and the start speak for them through operatorSay /
// operatorTyping / operatorRead / operatorResolve / operatorSignal. Each new event is announced on the visitor's socket (VisitorSocket).
package stubs

import com.sysavik.delivery.courier.sdk.network.Hosts
import kotlinx.serialization.json.JsonObject
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class VisitorChat(server: StubServer, seed: JsonObject) {
    private val config = seed.obj("chat")
    private val ids = AtomicLong(1)
    val socket = VisitorSocket()
    private val lock = Any()

    class Visitor(val id: Long, val session: String, val csrf: String) {
        val attributes = mutableMapOf<String, String>()
        var conversationId: Long? = null
    }

    class Conversation(val id: Long, val visitor: Visitor, val showcaseId: Long = 0L) {
        val events = mutableListOf<MutableMap<String, Any?>>()
        var rating: Int? = null
        var rateSkipped = false
        var resolved = false
    }

    private val visitors = mutableMapOf<String, Visitor>()
    val conversations = mutableListOf<Conversation>()
    val files = mutableMapOf<Long, Pair<JsonObject, ByteArray>>()
    val signals = mutableListOf<String>()
    val historyMails = mutableListOf<String>()
    /** The prechat form's fields, answered as commonOnlineFields (empty: the chat opens straight away). */
    val prechatFields = mutableListOf<JsonObject>()
    /** The questionnaire after a dialog ({"sheet":..., "fields":[...]}); null: none, an empty answer. */
    var questionnaire: JsonObject? = null
    private val operator = config.obj("operator")
    private val operatorAccount = obj("accountId" to 1L, "showName" to operator.str("name"), "departmentName" to "Поддержка курьеров",
        "isRobot" to false, "role" to obj("name" to "OPERATOR"))

    /** The showcase offers video calls (off by default). */
    @Volatile var videoCalls = false
    /** While set, every /visitor call answers 503, as a chat server that is down. */
    @Volatile var unavailable = false
    private val showcase get() = obj("id" to Hosts.chatShowcase, "welcomeText" to config.str("greeting"), "useAttaches" to true, "useVideo" to videoCalls,
        "useAutocomplete" to true, "blocked" to false, "useSendHistory" to true, "messagePlaceholder" to "Напишите сообщение",
        "routeToOperatorAlreadyAvailable" to true)

    init {
        val base = "/visitor"
        server.route("GET", "$base/welcome/csrf") { call -> visitorReply(call) { obj() } }
        server.route("POST", "$base/welcome/{showcaseId}/authorize") { call ->
            visitorReply(call, post = true) { visitor -> visitor.attributes += call.stringMap(); obj("authData" to obj("customerId" to visitor.id, "visitorId" to visitor.id)) }
        }
        server.route("POST", "$base/welcome/{showcaseId}/setattributes") { call -> visitorReply(call, post = true) { it.attributes += call.stringMap(); obj() } }
        server.route("POST", "$base/welcome/{showcaseId}/") { call ->
            visitorReply(call, post = true) { visitor ->
                visitor.attributes += call.stringMap()
                obj("isOnline" to true, "serverTime" to System.currentTimeMillis(), "needRateRequest" to toRate(visitor), "isHumanAvailable" to true,
                    "isInlinePrechat" to false, "maxFileSize" to MAX_FILE, "showcase" to showcase, "canSkipRate" to true,
                    "conversation" to open(visitor)?.let(::conversationJson))
            }
        }
        server.route("GET", "$base/welcome/{showcaseId}/showcase") { call -> visitorReply(call) { showcase } }
        server.route("GET", "$base/welcome/{showcaseId}/data") { call ->
            visitorReply(call) { obj("showcase" to showcase, "offlineFields" to emptyList<Any>(), "commonOnlineFields" to prechatFields, "isOnline" to true) }
        }
        server.route("GET", "$base/{showcaseId}/asr/settings") { call -> visitorReply(call) { obj("vendor" to "none", "noInputTimeout" to 5000) } }
        server.route("POST", "$base/online/start/{showcaseId}/") { call ->
            visitorReply(call, post = true) { visitor ->
                val body = call.json()
                val conversation = Conversation(ids.incrementAndGet(), visitor, call.longParam("showcaseId")).also { conversations += it; visitor.conversationId = it.id }
                body.objects("formFields").forEach { visitor.attributes[it.str("key")] = it.strOrNull("value").orEmpty() }
                val file = body.longOrNull("attachId")?.let { id -> files[id]?.first?.takeIf { it.long("ownerId") == visitor.id } ?: throw StubError(404, null, "Файл не найден") }
                val first = event(conversation, if (file == null) "TEXT" else "ATTACH", "FROM_VISITOR",
                    obj("guid" to body.strOrNull("guid"), "text" to body.strOrNull("text").orEmpty(), "attachId" to file?.long("id")), file = file)
                ok(obj("visitorId" to visitor.id, "conversationId" to conversation.id, "serverTimestamp" to System.currentTimeMillis(), "firstEvent" to json(first)))
            }
        }
        server.route("GET", "$base/online/dialog/{showcaseId}/history/{page}") { call ->
            visitorReply(call) { visitor ->
                val mine = conversations.filter { it.visitor == visitor }.reversed()
                mine.getOrNull(call.longParam("page").toInt())?.let(::conversationJson) ?: Reply.empty(204)
            }
        }
        server.route("GET", "$base/online/dialog/{showcaseId}/countUnread/") { call ->
            visitorReply(call) { visitor -> json(conversations.filter { it.visitor == visitor }.sumOf { c -> c.events.count { it["direction"] == "TO_VISITOR" && it["readTimestamp"] == null } }) }
        }
        server.route("GET", "$base/online/dialog/{showcaseId}/getSuggestion") { call -> visitorReply(call) { ok(suggestions(call.requireQuery("textToComplete"))) } }
        server.route("POST", "$base/online/dialog/{showcaseId}/sendHistoryToEmail/") { call ->
            visitorReply(call, post = true) { historyMails += call.json().str("email"); ok(true) }
        }
        server.route("POST", "$base/resource/online/dialog/{showcaseId}/{conversationId}/file/") { call ->
            // Conversation 0: a file attached to the prechat form, before the conversation exists.
            val upload = { owner: Visitor ->
                val part = call.parts().firstOrNull() ?: throw StubError(400, null, "No file")
                if (part.bytes.size > MAX_FILE) throw StubError(413, null, "Файл слишком большой")
                val id = ids.incrementAndGet()
                val md5 = MessageDigest.getInstance("MD5").digest(part.bytes).joinToString("") { "%02x".format(it) }
                val file = obj("id" to id, "regDate" to System.currentTimeMillis(), "ownerId" to owner.id, "filename" to (part.fileName ?: "file"),
                    "mimeType" to (part.contentType ?: "application/octet-stream"), "length" to part.bytes.size, "md5" to md5)
                files[id] = file to part.bytes
                file
            }
            if (call.longParam("conversationId") == 0L) visitorReply(call, post = true, upload) else dialog(call, post = true) { upload(it.visitor) }
        }
        val dialog = "$base/online/dialog/{showcaseId}/{conversationId}"
        server.route("GET", "$dialog/data") { call ->
            dialog(call) { conversation ->
                val since = call.queryValue("lastEventTimestamp")?.toLongOrNull() ?: 0L
                val events = conversation.events.filter { (it["creationTimestamp"] as Long) > since }
                obj("events" to events, "attachmentsMap" to events.mapNotNull { it["file"] as JsonObject? }.associateBy { it.long("id").toString() },
                    "accountMap" to mapOf("1" to operatorAccount))
            }
        }
        server.route("GET", "$dialog/info/") { call ->
            dialog(call) { obj("chatConversation" to conversationJson(it), "account" to operatorAccount, "isCanTypeMessages" to !it.resolved) }
        }
        server.route("GET", "$dialog/suggest") { call -> dialog(call) { ok(suggestions(call.requireQuery("textToComplete"))) } }
        server.route("GET", "$dialog/questionary") { call -> dialog(call) { questionnaire ?: Reply.empty() } }
        server.route("POST", "$dialog/questionary") { call -> dialog(call, post = true) { it.visitor.attributes["questionary"] = call.body.decodeToString(); ok(true) } }
        server.route("POST", "$dialog/questionary/finish") { call -> dialog(call, post = true) { ok(true) } }
        server.route("POST", "$dialog/message/") { call ->
            dialog(call, post = true) { conversation ->
                val body = call.json()
                // A shared location is the visitor's answer to an input request: it may come without text.
                val location = body.objOrNull("location")
                if (location == null && body.strOrNull("text").isNullOrBlank()) throw StubError(400, null, "Пустое сообщение")
                val sent = event(conversation, if (location == null) "TEXT" else "INPUT_REQUEST", "FROM_VISITOR", obj("guid" to body.strOrNull("guid"),
                    "text" to body.strOrNull("text").orEmpty(), "buttonKey" to body.strOrNull("buttonKey")), reply = body.longOrNull("replyId"), location = location)
                // The SDK's pending copy waits for the new message's announcement, its dialog's id first, to load it in its place.
                socket.send(conversation.visitor.session, "CONVERSATION_MESSAGE", "${conversation.id}:${json(sent)}")
                ok(json(sent))
            }
        }
        server.route("POST", "$dialog/typing/visitor") { call -> dialog(call, post = true) { Reply.empty() } }
        for ((path, type) in listOf("attachment/" to "ATTACH", "voicemessage/" to "VOICE_MESSAGE")) {
            server.route("POST", "$dialog/$path") { call ->
                dialog(call, post = true) { conversation ->
                    val body = call.json()
                    val file = files[body.long("fileId")]?.first ?: throw StubError(404, null, "Файл не найден")
                    ok(json(event(conversation, type, "FROM_VISITOR", obj("text" to body.strOrNull("text").orEmpty(), "attachId" to file.long("id"),
                        "duration" to body.longOrNull("duration")), file = file, reply = body.longOrNull("replyId"))))
                }
            }
        }
        for ((path, field) in listOf("markDelivered/" to "deliverTimestamp", "markRead/" to "readTimestamp")) {
            server.route("POST", "$dialog/{eventId}/$path") { call ->
                dialog(call, post = true) { conversation ->
                    val event = conversation.events.firstOrNull { it["id"] == call.longParam("eventId") } ?: throw StubError(404, null, "Нет события")
                    if (event[field] == null) event[field] = System.currentTimeMillis()
                    socket.send(conversation.visitor.session, "CONVERSATION_MESSAGE_STATUS_UPDATE", statusJson(event))
                    ok(true)
                }
            }
        }
        server.route("POST", "$dialog/rate/") { call ->
            dialog(call, post = true) { conversation ->
                val rating = call.json().int("rating")
                if (rating !in 1..5) throw StubError(400, null, "Оценка от 1 до 5")
                conversation.rating = rating
                event(conversation, "RATE_RESPONSE", "FROM_VISITOR", obj("text" to rating.toString()))
                ok(true)
            }
        }
        server.route("POST", "$dialog/skipRate/") { call -> dialog(call, post = true) { it.rateSkipped = true; event(it, "RATE_SKIP", "FROM_VISITOR", null); ok(true) } }
        server.route("POST", "$dialog/clickButton/") { call ->
            dialog(call, post = true) { event(it, "SELECTION_ANSWER", "FROM_VISITOR", obj("buttonKey" to call.json().strOrNull("buttonKey"))); ok(true) }
        }
        server.route("POST", "$base/{showcaseId}/online/dialog/{conversationId}/call/{signal}") { call ->
            dialog(call, post = true) { signals += call.param("signal") + ":" + call.body.decodeToString(); Reply.empty() }
        }
        server.route("GET", "$base/resource/online/dialog/{showcaseId}/{conversationId}/file/{id}") { call ->
            dialog(call) { conversation ->
                val (file, bytes) = files[call.longParam("id")]?.takeIf { it.first.long("ownerId") == conversation.visitor.id }
                    ?: throw StubError(404, null, "Файл не найден")
                Reply(200, bytes, file.str("mimeType"))
            }
        }
    }

    private fun Call.stringMap(): Map<String, String> = json().mapValues { it.value.toString().trim('"') }

    /** The operator's side of a video call: WEBRTC_ANSWER, WEBRTC_CANDIDATE, WEBRTC_CAMERA, WEBRTC_MICROPHONE, WEBRTC_REJECT. */
    fun operatorSignal(conversationId: Long, type: String, details: String?) = synchronized(lock) {
        socket.send(conversations.first { it.id == conversationId }.visitor.session, type, details)
    }

    /** The operator is typing in the visitor's conversation. */
    fun operatorTyping(conversationId: Long) = synchronized(lock) {
        socket.send(conversations.first { it.id == conversationId }.visitor.session, "CONVERSATION_AGENT_TYPING", null)
    }

    private fun ok(result: Any?) = obj("status" to "OK", "result" to result, "errors" to emptyList<Any>())

    /** The visitor's last dialog was resolved by the operator and is neither rated nor skipped. */
    private fun toRate(visitor: Visitor) = visitor.conversationId?.let { id -> conversations.first { it.id == id } }
        ?.let { it.resolved && it.rating == null && !it.rateSkipped } == true

    private fun open(visitor: Visitor) = visitor.conversationId?.let { id -> conversations.first { it.id == id } }?.takeIf { !it.resolved }

    private fun conversationJson(conversation: Conversation) = obj("id" to conversation.id, "visitorId" to conversation.visitor.id,
        "lastAssignedAccountId" to 1L, "operatorAssigned" to true, "resolved" to conversation.resolved)

    private fun event(conversation: Conversation, type: String, direction: String, view: JsonObject?, file: JsonObject? = null, reply: Long? = null,
                      location: JsonObject? = null): Map<String, Any?> {
        val replied = reply?.let { id -> conversation.events.firstOrNull { it["id"] == id } ?: throw StubError(404, null, "Нет сообщения $id") }
        val event = mutableMapOf<String, Any?>("type" to type, "id" to ids.incrementAndGet(), "creationTimestamp" to System.currentTimeMillis(),
            "direction" to direction, "conversationId" to conversation.id, "accountId" to if (direction == "TO_VISITOR") 1L else 0L,
            "showcaseId" to conversation.showcaseId, "textView" to view, "file" to file, "location" to location,
            "reply" to replied?.let { obj("eventId" to it["id"], "conversationId" to conversation.id, "accessibleInHistory" to true,
                "direction" to it["direction"], "accountId" to it["accountId"], "type" to it["type"], "view" to it["textView"]) })
        conversation.events += event
        val announce = if (event["type"] == "RATE_REQUEST" || direction != "TO_VISITOR") "CONVERSATION_MESSAGE_STATUS_UPDATE" else "CONVERSATION_MESSAGE"
        socket.send(conversation.visitor.session, announce, if (announce == "CONVERSATION_MESSAGE") json(event).toString() else statusJson(event))
        return event
    }

    /** A status push names the newest event of its side: {"operatorEvent": ...} or {"visitorEvent": ...}. */
    private fun statusJson(event: Map<String, Any?>) =
        obj((if (event["direction"] == "TO_VISITOR") "operatorEvent" else "visitorEvent") to json(event)).toString()

    private fun suggestions(prefix: String) = config.arr("suggestions").map { it.toString().trim('"') }
        .filter { it.startsWith(prefix.trim(), ignoreCase = true) }.mapIndexed { i, text -> obj("suggestId" to i + 1L, "text" to text) }

    /** The visitor of the request's session cookie; a new one (with its cookies) when it has none. */
    private fun visitorReply(call: Call, post: Boolean = false, block: (Visitor) -> Any?): Reply = synchronized(lock) {
        if (unavailable) throw StubError(503, null, "Сервис временно недоступен")
        val cookies = call.header("Cookie").orEmpty().split(';').map { it.trim() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val known = cookies[SESSION]?.let { visitors[it] }
        if (post) {
            val sent = call.header("X-XSRF-TOKEN") ?: call.header("X-CSRF-TOKEN")
            if (known == null || sent != known.csrf) throw StubError(403, null, "CSRF token missing or wrong")
        }
        val visitor = known ?: Visitor(ids.incrementAndGet(), UUID.randomUUID().toString(), UUID.randomUUID().toString()).also { visitors[it.session] = it }
        val result = block(visitor)
        val reply = result as? Reply ?: Reply.json(json(result))
        if (known != null) return reply
        Reply(reply.status, reply.body, reply.type, reply.headers +
            listOf("Set-Cookie" to "$SESSION=${visitor.session}; Path=/", "Set-Cookie" to "XSRF-TOKEN=${visitor.csrf}; Path=/"))
    }

    private fun dialog(call: Call, post: Boolean = false, block: (Conversation) -> Any?): Reply = visitorReply(call, post) { visitor ->
        val conversation = conversations.firstOrNull { it.id == call.longParam("conversationId") }
            ?: throw StubError(404, null, "Диалог не найден")
        if (conversation.visitor != visitor) throw StubError(403, null, "Чужой диалог")
        block(conversation)
    }

    /** The operator reads the visitor's messages: each is marked delivered and read, the newest named in one status push. */
    fun operatorRead(conversationId: Long) = synchronized(lock) {
        val conversation = conversations.first { it.id == conversationId }
        val mine = conversation.events.filter { it["direction"] == "FROM_VISITOR" }
        val now = System.currentTimeMillis()
        mine.forEach { it.putIfAbsent("deliverTimestamp", now); it.putIfAbsent("readTimestamp", now) }
        mine.lastOrNull()?.let { socket.send(conversation.visitor.session, "CONVERSATION_MESSAGE_STATUS_UPDATE", statusJson(it)) }
    }

    /** The operator's message in the visitor's open conversation. */
    fun operatorSay(conversationId: Long, text: String): Map<String, Any?> = synchronized(lock) {
        val conversation = conversations.first { it.id == conversationId }
        event(conversation, "TEXT", "TO_VISITOR", obj("text" to text))
    }

    /** The operator's message with buttons: each (key, caption); the visitor's choice comes back as a message with that buttonKey. */
    fun operatorButtons(conversationId: Long, text: String, buttons: List<Pair<String, String>>): Map<String, Any?> = synchronized(lock) {
        val conversation = conversations.first { it.id == conversationId }
        event(conversation, "SELECTION", "TO_VISITOR", obj("text" to text, "buttons" to buttons.map { (key, caption) -> obj("key" to key, "value" to caption) }))
    }

    /** The operator closes the conversation and asks for a rating. */
    fun operatorResolve(conversationId: Long) = synchronized(lock) {
        val conversation = conversations.first { it.id == conversationId }
        event(conversation, "RESOLVE", "TO_VISITOR", null)
        event(conversation, "RATE_REQUEST", "TO_VISITOR", obj("text" to "Оцените, пожалуйста, помощь"))
        conversation.resolved = true
    }

    private companion object {
        const val SESSION = "NCCSESSION"
        const val MAX_FILE = 10L * 1024 * 1024
    }
}
