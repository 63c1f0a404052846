/*
 * The delivery states a sent message moves through, plus an error state.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

sealed interface MessageStatus {
    data object Sending : MessageStatus
    data object Error : MessageStatus
    data object Sent : MessageStatus
    data object Read : MessageStatus
}
