/*
 * Keeps one current OkHttp socket at a time. connect closes any earlier socket and replaces it,
 * and the open, closed and failure callbacks act only when they come from the current socket.
 * State is written on the calling thread, while every listener call is posted to the main-thread
 * handler. A failure clears the socket and schedules a reconnect with the last id and no
 * timestamp.
 */
package ru.weldalix.chat.chatsdk.chatapi.datasource

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import ru.weldalix.chat.chatsdk.chatapi.dto.websocketevent.WebSocketEventDTO
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger

/**
 * Канал уведомлений чата в реальном времени. Сокет открывается по адресу rootApiUrl с параметрами
 * visitorId и (если известно) lastEventTimestamp; каждое текстовое сообщение сервера — JSON
 * {"timestamp", "type", "details"} (WebSocketEventDTO). Уведомления и смена состояния передаются
 * слушателям на главном потоке; оборванное соединение переоткрывается через RECONNECT_DELAY_MS.
 */
class WebSocketDataSourceImpl(
    private val rootApiUrl: String,
    private val logger: AndroidLogger,
    private val client: OkHttpClient,
    private val gson: Gson,
) {
    /**
     * Copied with toList before each dispatch, so a listener may add or remove listeners while it
     * is being notified.
     */
    val listeners: MutableList<WebSocketMessageListener> = mutableListOf()
    val handler = Handler(Looper.getMainLooper())
    /**
     * The socket whose open, closed and failure callbacks count; those callbacks from any earlier
     * socket are ignored.
     */
    var webSocket: WebSocket? = null
    var state: WebSocketState = WebSocketState.IDLE
        private set
    /**
     * Reused by the delayed reconnect after a failure, which has no caller to supply the id.
     */
    private var lastVisitorId = 0L

    /**
     * Opens the socket for the visitor (the first argument carries the visitor id of the dialog).
     */
    fun connect(conversationId: Long, lastEventDateTime: Long?) {
        lastVisitorId = conversationId
        // Clears every pending post on the handler, including a scheduled reconnect, before the
        // new socket replaces the old one.
        handler.removeCallbacksAndMessages(null)
        webSocket?.close(NORMAL_CLOSURE, null)
        val url = rootApiUrl.replaceFirst("wss://", "https://").replaceFirst("ws://", "http://")
            .toHttpUrl().newBuilder()
            .addQueryParameter("visitorId", conversationId.toString())
            .apply { lastEventDateTime?.let { addQueryParameter("lastEventTimestamp", it.toString()) } }
            .build()
        setState(WebSocketState.CONNECTING)
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), SocketListener())
    }

    private fun setState(newState: WebSocketState) {
        state = newState
        handler.post { listeners.toList().forEach { it.onWebSocketStateChanged(newState) } }
    }

    private inner class SocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (webSocket === this@WebSocketDataSourceImpl.webSocket) setState(WebSocketState.CONNECTED)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val event = try {
                // Gson returns null for empty input, which the elvis below drops; malformed JSON
                // is logged and skipped, and the socket stays open.
                gson.fromJson(text, WebSocketEventDTO::class.java)
            } catch (e: JsonParseException) {
                logger.w("WebSocketDataSourceImpl: unreadable message $text", e)
                return
            } ?: return
            handler.post { listeners.toList().forEach { it.onNewEvent(event) } }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (webSocket === this@WebSocketDataSourceImpl.webSocket) {
                this@WebSocketDataSourceImpl.webSocket = null
                setState(WebSocketState.IDLE)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (webSocket !== this@WebSocketDataSourceImpl.webSocket) return
            logger.w("WebSocketDataSourceImpl: connection lost", t)
            this@WebSocketDataSourceImpl.webSocket = null
            setState(WebSocketState.IDLE)
            // The reconnect runs only if nothing reopened the socket during the RECONNECT_DELAY_MS
            // wait, and it sends no lastEventTimestamp.
            handler.postDelayed({ if (state == WebSocketState.IDLE) connect(lastVisitorId, null) }, RECONNECT_DELAY_MS)
        }
    }

    companion object {
        /**
         * The standard WebSocket close code for a normal closure.
         */
        const val NORMAL_CLOSURE = 1000
        const val RECONNECT_DELAY_MS = 5000L
    }
}
