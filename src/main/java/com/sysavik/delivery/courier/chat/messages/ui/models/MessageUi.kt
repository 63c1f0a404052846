/*
 * Holds one chat message in display form as a chat list item, exposing its text and quote
 * permission through the shared item interface.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

internal data class MessageUi(
    val messageId: String,
    val text: String?,
    val author: MessageAuthorUi,
    val formattedTime: String?,
    val formattedDate: String,
    val isQuoteAllowed: Boolean,
    val messageStatus: MessageStatus? = null,
    val quote: QuoteUi? = null,
    val attachment: AttachmentUi? = null,
    val options: List<OptionUiData>? = null,
    val payload: Nothing? = null,
) : ChatItemUiData {

    override val key: String = messageId
    /**
     * True only for messages written by an operator; worked out on first read and then reused.
     */
    val isIncoming: Boolean by lazy { author is MessageAuthorUi.Operator }

    /**
     * True only when the attachment is an Image; the File check below works the same way.
     */
    val containImage: Boolean by lazy { attachment != null && attachment is AttachmentUi.Image }
    val containFile: Boolean by lazy { attachment != null && attachment is AttachmentUi.File }

    override val messageText: String?
        get() = text

    override val isQuoteEnabled: Boolean
        get() = isQuoteAllowed

    sealed interface OptionUiData {
        data class ListItemOption(val id: String, val title: String) : OptionUiData
    }

}
