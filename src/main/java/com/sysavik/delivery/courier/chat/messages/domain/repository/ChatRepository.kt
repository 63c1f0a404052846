/*
 * Contract between the chat domain and its data source: two flows push the message list and chat
 * events, while suspend calls drive setup, paging, sending and drafts. Setup, paging,
 * quoted-message loading and draft saving report failure as a Result value instead of throwing.
 */
package com.sysavik.delivery.courier.chat.messages.domain.repository

import com.sysavik.delivery.courier.chat.messages.domain.models.ChatEvent
import com.sysavik.delivery.courier.chat.messages.domain.models.Message

import kotlinx.coroutines.flow.Flow

interface ChatRepository {

    fun observeMessages(): Flow<List<Message>>

    fun observeChatEvents(): Flow<ChatEvent>

    suspend fun initChat(): Result<Unit>

    suspend fun loadMessages(count: Int, isNext: Boolean): Result<List<Message>>

    /**
     * A failed fetch of the quoted page still gives a success; nothing is stored then.
     */
    suspend fun loadQuotedMessage(messageId: String, count: Int): Result<Unit>

    /**
     * Both text and attachment are nullable, and no Result comes back, so a caller cannot read the
     * outcome from this call.
     */
    suspend fun sendMessage(text: String?, attachmentUri: String?, replyId: String?)

    suspend fun resendMessage(messageId: String)

    suspend fun sendSelectedOption(optionId: String, messageId: String)

    suspend fun downloadFile(messageId: String)

    suspend fun getDraftMessage(): Message?

    suspend fun setDraftMessage(text: String, attachmentUri: String?, replyId: String?): Result<Message>

    /**
     * Not a suspend function, so it can be called from teardown code that has no coroutine.
     */
    fun releaseChat()
}
