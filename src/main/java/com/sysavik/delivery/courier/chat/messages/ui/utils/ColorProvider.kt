package com.sysavik.delivery.courier.chat.messages.ui.utils

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * No default: reading it outside a provider throws IllegalStateException.
 */
val LocalContentColors = staticCompositionLocalOf<MessageContextMenuColors> {
    throw IllegalStateException("Not provided")
}
