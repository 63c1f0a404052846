/*
 * Supplies the chat content color set; reading it without an enclosing provider throws
 * IllegalStateException.
 */
package com.sysavik.delivery.courier.chat.messages.ui.utils

import androidx.compose.runtime.staticCompositionLocalOf
import com.sysavik.delivery.courier.sdk.ds.theme.DsColors

val LocalContentColors = staticCompositionLocalOf<DsColors.DsContentColors> {
    throw IllegalStateException("Not provided")
}
