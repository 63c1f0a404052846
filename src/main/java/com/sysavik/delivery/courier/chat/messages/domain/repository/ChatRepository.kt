package com.sysavik.delivery.courier.chat.messages.domain.repository

import com.sysavik.delivery.courier.chat.messages.domain.models.ChatEvent
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMessage

import kotlinx.coroutines.flow.Flow

interface ChatRepository {

    /**
     * Emits whole message lists, not single changes.
     */
    fun observeMessages(): Flow<List<ChatMessage>>

    fun observeChatEvents(): Flow<ChatEvent>

    suspend fun initChat(): Result<Unit>

    suspend fun loadMessages(limit: Int, reset: Boolean): Result<Int>

    /**
     * A success may still hold null, which callers must handle apart from a failure.
     */
    suspend fun loadQuotedMessage(messageId: String, limit: Int): Result<Int?>

    suspend fun sendMessage(id: String, type: String, text: String)

    suspend fun resendMessage(id: String)

    suspend fun sendSelectedOption(messageId: String, optionId: String)

    suspend fun downloadFile(url: String): String?

    suspend fun getDraftMessage(): ChatMessage?

    suspend fun setDraftMessage(clientId: String, type: String, text: String): Result<Unit>

    /**
     * Not suspend, so it can be called without a coroutine.
     */
    fun releaseChat()
}
