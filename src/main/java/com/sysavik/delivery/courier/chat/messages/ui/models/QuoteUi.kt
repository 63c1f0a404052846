/*
 * Carries the quoted message's id, author name, text and optional attachment for display.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

data class QuoteUi(
    val messageId: String,
    val authorName: String,
    val text: String,
    val attachmentUi: AttachmentUi?,
)
