/*
 * Wraps the chat API calls for dialog setup, message history and sending. Each call runs inside
 * withIOContext and returns a Result through runCatching, so thrown exceptions become failures.
 * sendMessage turns a domain Message into a send request, then merges the server's reply back into
 * that same message.
 */
package com.sysavik.delivery.courier.chat.messages.data

import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageDtoMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageRequestMapper
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.remote.api.ChatApi
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayAttachment
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayFileTypes
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayInitDialogRequest
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayInitDialogResponse
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayMessageHistoryResponseV2
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayMsg
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewaySendMessageRequest
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayWelcomeMessageCode
import com.sysavik.delivery.courier.chat.utils.buildFileUrl
import com.sysavik.delivery.courier.core.extensions.parseUsingOffset
import com.sysavik.delivery.courier.core.extensions.withIOContext
import java.util.UUID

/**
 * Remote data source for chat operations.
 */
internal class ChatRemoteDataSource(
  private val chatApi: ChatApi,
  private val messageRequestMapper: MessageRequestMapper,
  private val chatConfigProvider: ChatConfigProvider,
  private val messageDtoMapper: MessageDtoMapper,
) {
  /**
   * Initializes a chat dialog.
   */
  suspend fun getInitConfiguration(): Result<MessageGatewayInitDialogResponse> = withIOContext {
    // The init request always uses the OMNI_APP welcome code and no order id.
    val code = MessageGatewayWelcomeMessageCode.OMNI_APP
    val requestBody = MessageGatewayInitDialogRequest(
      welcomeMessageCode = code,
      orderId = null,
    )
    return@withIOContext runCatching {
      // All three API calls pass "courier-app" as their first argument.
      chatApi.getInitConfiguration(
        "courier-app",
        request = requestBody,
      )
    }
  }

  /**
   * Get message history.
   */
  suspend fun getMessages(
    cursor: String?,
    jumpTo: String?,
    limit: Int,
  ): Result<MessageGatewayMessageHistoryResponseV2> = withIOContext {
    // A null cursor or jumpTo is forwarded to the API unchanged.
    return@withIOContext runCatching {
      chatApi.getMessages(
        "courier-app",
        cursor = cursor,
        jumpTo = jumpTo,
        limit = limit,
      )
    }
  }

  /**
   * Send a message.
   */
  suspend fun sendMessage(
    message: Message,
    attachment: MessageGatewayAttachment?,
    outgoingData: Map<String, String>?,
  ): Result<Message> {
    return withIOContext {
      // replyTo keeps the quoted id only if it parses as a UUID, so "abc" becomes null. Extra data
      // starts from the mapper's additional values turned into strings. outgoingData is merged
      // after them, so its value wins on a duplicate key.
      val requestBody = MessageGatewaySendMessageRequest(
        content = message.text,
        replyTo = message.quotedMessage?.id
          ?.let { id -> runCatching { UUID.fromString(id) }.getOrNull() }
          ?.toString(),
        type = when (message.payload) {
          is Message.Payload.Image -> MessageGatewayFileTypes.IMAGE
          is Message.Payload.File -> MessageGatewayFileTypes.FILE
          else -> MessageGatewayFileTypes.TEXT // Sometimes no payload, not a problem
        },
        attachments = attachment?.let { listOf(it) },
        data = messageRequestMapper.additionalMessageData
          .mapValues { it.value.toString() } + outgoingData.orEmpty(),
      )
      // The mapping below runs only when the send succeeded; a failed Result passes through
      // unchanged.
      return@withIOContext runCatching {
        chatApi.sendMessage(
          "courier-app",
          request = requestBody,
        )
      }
    }.map { dto ->
      val attachment = dto.attachments?.firstOrNull()
      // The !! needs a parseable createdAt. Result.map does not catch exceptions, so a null here
      // is thrown out of sendMessage instead of becoming a failure.
      val createdAt = parseUsingOffset(dto.createdAt)!!

      val payload = message.payload?.run {
        // With no attachment in the reply, an Image or File payload becomes null. Any other
        // payload type is kept as is.
        if (attachment == null) null else when (this) {
          is Message.Payload.Image -> {
            // Only the first returned attachment is used, and its id is turned into a URL under
            // the mapper's base URL.
            copy(buildFileUrl(messageDtoMapper.baseUrl, attachment.id))
          }

          is Message.Payload.File -> {
            copy(url = buildFileUrl(messageDtoMapper.baseUrl, attachment.id))
          }

          else -> this
        }
      }

      // Returns the caller's message with the server id, the parsed time, the rebuilt payload and
      // the SENT status.
      message.copy(
        id = dto.messageId,
        createdAt = createdAt,
        payload = payload,
        status = Message.Status.SENT,
      )
    }
  }
}
