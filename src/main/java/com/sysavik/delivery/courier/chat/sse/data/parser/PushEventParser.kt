/*
 * Decodes publication frames and turns the inner body type into chat commands: replies mapped
 * through the message mapper, typing, read receipts and rating requests. Every path that lacks the
 * needed data ends as Unknown rather than throwing.
 */
package com.sysavik.delivery.courier.chat.sse.data.parser

import com.sysavik.delivery.courier.chat.sse.data.mappers.SseMessageDtoMapper
import com.sysavik.delivery.courier.chat.sse.data.models.SseCommand
import com.sysavik.delivery.courier.chat.sse.remote.dto.PushEventDto
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class PushEventParser(
    private val kotlinJson: Json,
    private val mapper: SseMessageDtoMapper
) : SseEventDtoParser {
    /**
     * Requires both quoted keys, so a frame holding only "push" is rejected.
     */
    override fun canHandle(text: String): Boolean =
        text.contains("\"push\"") && text.contains("\"pub\"")

    override fun parse(text: String): SseCommand {
        val dto = try {
            kotlinJson.decodeFromString(PushEventDto.serializer().nullable, text)
        } catch (e: Exception) {
            null
        }

        val body = dto?.push?.pub?.data

        // Branches that find no message, ids or requests yield null, and the trailing elvis turns
        // that into Unknown. For example, a "read" body without messageIds ends as Unknown.
        return when (body?.type) {
            "reply" -> {
                val messageDto = body.data.message
                val coreMessage = messageDto?.let { mapper(it) }

                coreMessage?.let { SseCommand.Chat.Reply(it) }
            }

            "typing" -> SseCommand.Chat.Typing
            "read" -> body.data.messageIds?.let { SseCommand.Chat.ReadMessage(it) }

            "csat_request" -> {
                // Only the first request is used; an empty or missing list gives null.
                val csatDto = body.data.requests?.firstOrNull()
                csatDto?.let {
                    SseCommand.Chat.CsatRequest(
                        dialogId = it.externalId,
                        evaluationType = it.type,
                        csatRequestId = it.csatRequestId
                    )
                }
            }

            null -> SseCommand.Unknown
            else -> SseCommand.Unknown
        } ?: SseCommand.Unknown
    }
}
