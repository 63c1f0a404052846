/*
 * Lists the kinds of chat error the UI can distinguish.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

sealed interface ChatErrorType {
    data object Default : ChatErrorType
    data object BadNetwork : ChatErrorType
}
