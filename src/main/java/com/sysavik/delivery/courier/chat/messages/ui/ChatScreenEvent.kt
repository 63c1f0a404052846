/*
 * Defines the closed set of events the chat screen emits as one sealed interface. Objects carry no
 * data, while data classes carry message ids, text, URIs or UI models. Data classes compare by
 * their fields, so two events with equal payloads are equal. An exhaustive when over
 * ChatScreenEvent must cover every subtype, so adding one means updating each such handler.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import android.net.Uri

import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.SourceMenuItem

sealed interface ChatScreenEvent {
    data object SendMessage : ChatScreenEvent
    data class MessageChanged(val text: String) : ChatScreenEvent
    data class ResendMessage(val messageId: String) : ChatScreenEvent
    /**
     * Carries the whole UI item, whereas ShowQuotedMessage carries only a message id.
     */
    data class CreateQuoteMessage(
        val message: ChatItemUiData,
    ) : ChatScreenEvent
    data object RemoveInputQuote : ChatScreenEvent
    data class ShowQuotedMessage(val messageId: String) : ChatScreenEvent
    data class OpenLink(val url: String) : ChatScreenEvent
    data class UpdateFirstMessageIndex(val index: Int) : ChatScreenEvent
    data class OnFileSelected(val fileUri: Uri) : ChatScreenEvent
    /**
     * Holds a list of URIs in one event, unlike OnFileSelected, which holds a single URI.
     */
    data class OnImagesSelected(val fileList: List<Uri>) : ChatScreenEvent
    data object BackPressed : ChatScreenEvent
    data object LoadPreviousMessages : ChatScreenEvent
    data object LoadMoreMessages : ChatScreenEvent
    data object TryPaginationAgain : ChatScreenEvent
    /**
     * Pairs the option id with the id of the message it was chosen in.
     */
    data class SelectOption(val optionId: String, val messageId: String) : ChatScreenEvent
    data class LoadFile(val messageId: String) : ChatScreenEvent
    data object OpenAttachmentMenu: ChatScreenEvent
    data object RemoveAttachment : ChatScreenEvent
    data class SourceSelected(val source: SourceMenuItem) : ChatScreenEvent
    data object ClearMessageFocus : ChatScreenEvent
    data class OnAttachmentClick(val data: AttachmentUi) : ChatScreenEvent
    data object TryAgain : ChatScreenEvent
    data class RetryLoad(val messageId: String) : ChatScreenEvent
    data object TextCopied : ChatScreenEvent
}
