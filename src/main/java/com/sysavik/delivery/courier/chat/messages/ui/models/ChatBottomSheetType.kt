/*
 * Lists the bottom sheets the chat screen can show, currently only attachment.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

sealed interface ChatBottomSheetType {
    data object Attachment : ChatBottomSheetType
}
