/*
 * Domain model of a chat message. The payload field is typed as MessagePayload, which the nested
 * Payload variants implement. An Image defaults to Loaded and a File to PendingLoading, which
 * MessageContentUiMapper turns into a preview with a download button.
 */
package com.sysavik.delivery.courier.chat.messages.domain.models

import java.util.Date

/**
 * One chat message: text, author, an optional quote and an optional payload (image, file or
 * selectable options).
 */
data class Message(
    val id: String,
    val orderId: String? = null,
    val dialogId: String? = null,
    val text: String?,
    val createdAt: Date,
    val author: ChatMember,
    val quotedMessage: Message? = null,
    val payload: MessagePayload?,
    val status: Status,
    val isReceived: Boolean = false,
    val isQuoteAllowed: Boolean = true,
) {

    /**
     * The attachment mapper returns an attachment only for Image and File. It returns null for
     * Undefined and SelectableOptions.
     */
    sealed interface Payload : MessagePayload {

        data class Image(
            val url: String,
            val size: Long,
            val name: String,
            val state: State = State.Loaded,
        ) : Payload

        /**
         * A file is PendingLoading until it is downloaded to [localPath].
         */
        data class File(
            val name: String,
            val extension: String,
            val url: String,
            val size: Long,
            val localPath: String? = null,
            val state: State = State.PendingLoading,
        ) : Payload

        data object Undefined : Payload

        data class SelectableOptions(val options: List<Option>) : Payload {

            data class Option(
                val id: String,
                val title: String,
                val type: Type,
                val action: String,
            )

            enum class Type { TEXT, NCC_TEXT, ORDER_ITEM, UNDEFINED }
        }

        /**
         * Shared by Image and File. The mapper passes Loading, Loaded and Error through one-to-one
         * and maps PendingLoading to Preview.
         */
        sealed interface State {
            data object Loading : State
            data object Loaded : State
            data object Error : State
            data object PendingLoading : State
        }
    }

    enum class Status { SENDING, SENT, READ, ERROR }
}
