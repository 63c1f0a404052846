/*
 * Thin domain facade that forwards each chat call straight to ChatRepository, adding no logic of
 * its own beyond fixing one argument.
 */
package com.sysavik.delivery.courier.chat.messages.domain

import com.sysavik.delivery.courier.chat.messages.domain.repository.ChatRepository

class ChatInteractor(
    val chatRepository: ChatRepository
) {

    suspend fun initChat() = chatRepository.initChat()

    /**
     * Always passes true as the repository's second argument, so callers supply only the offset.
     */
    suspend fun loadMessages(offset: Int) = chatRepository.loadMessages(offset, true)

    suspend fun loadQuotedMessage(messageId: String, offset: Int) = chatRepository.loadQuotedMessage(messageId, offset)

    suspend fun setDraftMessage(text: String, attachmentUri: String?, replyId: String?) = chatRepository.setDraftMessage(text, attachmentUri, replyId)
}
