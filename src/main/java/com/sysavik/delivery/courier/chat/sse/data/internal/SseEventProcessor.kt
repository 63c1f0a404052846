/*
 * Turns each raw event payload into a command and acts on it. Connection commands drive the
 * protocol exchange over HTTP, while chat and status commands are re-emitted as domain events
 * through SseEventPublisher. A Connect stores the session and node on the shared
 * CentrifugeProtocolHandler and then posts a channel subscription. A Pong answers with a reply
 * that carries the stored session. Failures of these HTTP calls are logged and swallowed, so
 * processing of later events continues.
 */
package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.sse.data.models.SessionInfo
import com.sysavik.delivery.courier.chat.sse.data.models.SseCommand
import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import com.sysavik.delivery.courier.chat.sse.remote.dto.SubscribeData
import com.sysavik.delivery.courier.chat.sse.remote.dto.SubscribeRequestStringData
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.math.abs
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class SseEventProcessor(
    private val protocolHandler: CentrifugeProtocolHandler,
    private val publisher: SseEventPublisher,
    private val sseCommandHandler: SseCommandHandler
) {

    suspend fun processEvent(jsonToEvent: String) {
        // The first parser whose canHandle accepts the payload wins, so when parsers overlap, the
        // set's iteration order decides.
        val parser = sseCommandHandler.dtoParsers.firstOrNull {
            it.canHandle(jsonToEvent)
        }

        // With no matching parser, the payload becomes Unknown and is only logged.
        val command = parser?.parse(jsonToEvent) ?: SseCommand.Unknown

        // A Disconnect is surfaced as Reconnecting, which SseRepositoryImpl's events flow turns
        // into a scheduled reconnect.
        when (command) {
            is SseCommand.Connection.Connect -> {
                // Stored before subscribing so that later ping replies can read the session back
                // from the handler.
                protocolHandler.currentSessionInfo =
                    SessionInfo(command.session, command.node)
                handleConnectionMessageSuccess(command)
            }

            // The reply is sent with a blocking HTTP call on the thread running this coroutine.
            SseCommand.Connection.Pong -> {
                handleConnectionMessagePing()
            }

            is SseCommand.Chat.Reply -> publisher.emitEvent(SseEvent.Message(command.message))

            is SseCommand.Chat.ReadMessage -> {
                publisher.emitEvent(SseEvent.ReadMessageStatus(command.messageIds))
            }

            SseCommand.Chat.Typing -> {
                publisher.emitEvent(SseEvent.Typing)
            }

            SseCommand.Connection.Subscribed ->
                publisher.emitEvent(SseEvent.Subscribed)

            is SseCommand.Connection.Error ->
                publisher.emitEvent(SseEvent.Error(command.message))

            is SseCommand.Connection.Disconnect ->
                publisher.emitEvent(SseEvent.Reconnecting)

            SseCommand.Unknown ->
                Logger.debug("process unknown Event -> $jsonToEvent", "SysavikCourierLog")

            is SseCommand.Chat.CsatRequest -> publisher.emitEvent(
                SseEvent.CsatRequest(
                    dialogId = command.dialogId,
                    evaluationType = command.evaluationType,
                    csatRequestId = command.csatRequestId
                )
            )
        }
    }

    /**
     * Subscribes to the channel named by the config's session id, using the session and node from
     * the Connect command.
     */
    private fun handleConnectionMessageSuccess(command: SseCommand.Connection.Connect) {
        runCatching {
            // The second argument is the absolute value of the session id's hash code, so a given
            // id always maps to the same number; for example, a hash of -42 becomes 42, though
            // Int.MIN_VALUE stays negative under abs.
            val data = SubscribeData(
                mapOf("channel" to protocolHandler.sseConfig.sessionId),
                abs(
                    protocolHandler.sseConfig
                        .sessionId.hashCode()
                )
            )
            // The payload is encoded twice: SubscribeData becomes a string, which is then embedded
            // as the string field data of the outer request, so the server receives JSON text
            // nested inside JSON.
            val jsonString = protocolHandler.kotlinJson.encodeToString(data)
            val requestStringData = SubscribeRequestStringData(
                session = command.session,
                node = command.node,
                data = jsonString
            )
            val requestString = protocolHandler.kotlinJson.encodeToString(requestStringData)
            Logger.debug("subscribeToChannel: $requestString", "SseChatMessages")
            val request = protocolHandler.createJsonRequest(requestString)
            val response = protocolHandler.executeRequest(request)
            // Only the block's result; runCatching keeps any failure, including a non-success
            // status, inside this method.
            response
        }.onFailure { error ->
            Logger.error("subscribeToChannel error: ${error.message}", "SseChatMessages")
        }
    }

    private fun handleConnectionMessagePing() {
        runCatching {
            val content = buildJsonObject {
                // The string "{}" is sent as quoted text, not as an empty object.
                put("data", JsonPrimitive("{}"))
                // With no stored session (before a Connect or after a disconnect), session and
                // node are encoded as JSON null.
                put("session", JsonPrimitive(protocolHandler.currentSessionInfo?.session))
                put("node", JsonPrimitive(protocolHandler.currentSessionInfo?.node))
            }
            val requestString = protocolHandler.kotlinJson.encodeToString(content)
            val request = protocolHandler.createJsonRequest(requestString)
            protocolHandler.executeRequest(request)
            Logger.debug("pong sent: $requestString", "SseChatMessages")
        }.onFailure { error ->
            Logger.error("handlePing error: ${error.message}", "SseChatMessages")
        }
    }
}
