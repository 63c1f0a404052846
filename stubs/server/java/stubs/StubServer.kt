// The replacement of the servers the app talks to (stubs/server, test code; the real ones can't be
// had here): one in-process HTTP server on this machine's loopback address and a free port,
// serving the courier backend (mobile-api), the Keycloak sign-in, the courier chat's gateway with
// its SSE stream and the chat SDK's /visitor API, on an in-memory store seeded from stubs/seed.json.
//
// Tests and the start:  StubServer.start().use { server -> ... }  -- start() also points the app's
// hosts setting (the system properties hosts.*) at it; close() stops it and clears them.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer private constructor(seed: String) : AutoCloseable {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
    private val routes = mutableListOf<Route>()

    val port: Int get() = http.address.port
    val url: String get() = "http://" + http.address.address.hostAddress + ":" + port

    val keycloak: Keycloak
    val courier: CourierBackend
    val chat: ChatGateway
    val visitorChat: VisitorChat

    init {
        val data = Json.parseToJsonElement(
            StubServer::class.java.getResourceAsStream(seed)?.use { it.readBytes().decodeToString() }
                ?: error("No seed $seed on the class path")
        ).jsonObject
        keycloak = Keycloak(this, data)
        courier = CourierBackend(this, data)
        chat = ChatGateway(this, data)
        visitorChat = VisitorChat(this, data)
        http.executor = executor
        http.createContext("/") { exchange -> serve(exchange) }
    }

    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        routes += Route(method, pattern, handler)
    }

    /** The hosts setting of the app (hosts.properties keys), all pointing here. */
    fun hosts(): Map<String, String> = mapOf(
        "courier.url" to url,
        "courier.shop.url" to url,
        "auth.url" to "$url/auth/",
        "chat.url" to url,
        "chat.socket.url" to visitorChat.socket.url,
        "chat.stream.url" to url, // the app appends "/api/..." to it
        "api.url" to url,
        "support.chat.url" to "$url/",
        "invite.url" to url,
    )

    override fun close() {
        chat.close()
        visitorChat.socket.close()
        http.stop(0)
        executor.shutdownNow()
        hosts().keys.forEach { System.clearProperty("hosts.$it") }
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath
            val found = routes.firstNotNullOfOrNull { route -> route.match(exchange.requestMethod, path)?.let { route to it } }
                ?: throw StubError(404, null, "No ${exchange.requestMethod} $path here")
            found.first.handler(Call(exchange, found.second))
        } catch (e: StubError) {
            Reply.json(buildJsonObject { put("message", e.message); put("code", e.code) }, e.status)
        } catch (e: Exception) {
            Reply.json(buildJsonObject { put("message", e.toString()) }, 500)
        }
        if (reply === STREAMED) return
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        val length = if (reply.body.isEmpty()) -1L else reply.body.size.toLong()
        exchange.sendResponseHeaders(reply.status, length)
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
        exchange.close()
    }

    companion object {
        /**
         * Runs the servers alone until stdin closes, printing the hosts setting for another JVM
         * (-Dhosts.<key>=<value> lines); the login is the seed's courier/courier.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            start(args.firstOrNull() ?: "/stubs/seed.json").use { server ->
                server.hosts().forEach { (key, value) -> println("-Dhosts.$key=$value") }
                System.out.flush()
                while (System.`in`.read() >= 0) Unit
            }
        }

        /** Answered by a handler that wrote its own streamed answer (the SSE stream). */
        val STREAMED = Reply(200, ByteArray(0), "")

        /** Starts a server on a free port and points the app's hosts setting at it. */
        @JvmStatic
        @JvmOverloads
        fun start(seed: String = "/stubs/seed.json"): StubServer = StubServer(seed).apply {
            http.start()
            hosts().forEach { (key, value) -> System.setProperty("hosts.$key", value) }
        }
    }
}
