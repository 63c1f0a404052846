/*
 * Draws the footer of a chat message: an optional timestamp caption and an optional status icon,
 * placed side by side in one row. Each part is left out when its argument is null, so the row can
 * hold one item, both, or nothing. The status value chooses both the icon drawable and its tint.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageStatus
import com.sysavik.delivery.courier.sdk.ds.components.image.DsIcon
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
fun MessageTimestampAndStatus(
    timestamp: String?,
    status: MessageStatus?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null timestamp emits no text, and the 8dp spacing applies only between the children
        // that are actually drawn.
        timestamp?.let {
            val timestampColor: Color = LocalDsColors.current.onSurface.medium
            DsText(
                text = timestamp,
                style = LocalDsTypography.current.caption,
                color = timestampColor,
            )
        }
        status?.let {
            // This when is used as a value and has no else branch, so it must cover every
            // MessageStatus value or the code will not compile.
            val statusIcon: Int = when (status) {
                MessageStatus.Sending -> R.drawable.ic_chat_sending
                MessageStatus.Sent -> R.drawable.ic_chat_sent
                MessageStatus.Read -> R.drawable.ic_chat_read
                MessageStatus.Error -> R.drawable.ic_chat_failed
            }
            // Only Error and Read get their own tint. Sending and Sent use the same medium
            // onSurface color as the timestamp.
            val statusColor: Color = when (status) {
                MessageStatus.Error -> LocalDsColors.current.error.onSurface
                MessageStatus.Read -> LocalDsColors.current.success.onSurface
                else -> LocalDsColors.current.onSurface.medium
            }
            // The icon is fixed at 16dp, whatever its drawable size.
            DsIcon(
                iconRes = statusIcon,
                modifier = Modifier.size(16.dp),
                tint = statusColor
            )
        }
    }
}
