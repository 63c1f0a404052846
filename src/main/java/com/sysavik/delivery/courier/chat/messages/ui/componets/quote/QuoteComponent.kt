/*
 * Shows a compact, tappable preview of a quoted chat message: an optional attachment thumbnail
 * next to the author's name and the quoted text. Tapping anywhere on the row sends
 * ChatScreenEvent.ShowQuotedMessage with the quoted message's id to the caller's sendEvent.
 * QuoteComponent draws the thumbnail by calling QuoteDataImage, which chooses a file icon or a
 * remote image from the attachment's subtype.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.quote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.QuoteUi
import com.sysavik.delivery.courier.chat.messages.ui.utils.LocalContentColors
import com.sysavik.delivery.courier.sdk.ds.components.image.DsAsyncImage
import com.sysavik.delivery.courier.sdk.ds.components.image.DsIcon
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
internal fun QuoteComponent(
    ui: QuoteUi,
    sendEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier
) {
    Row(
        modifier = modifier.clickableNoRipple {
            // The whole row is the tap target, with no ripple, and the event carries only the
            // quoted message's id.
            sendEvent(ChatScreenEvent.ShowQuotedMessage(ui.messageId))
        },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no attachment, nothing is drawn and spacedBy adds no 8dp gap, so the text column
        // starts at the row's edge.
        ui.attachmentUi?.let { QuoteDataImage(it) }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both lines are capped at one line with an ellipsis, so a long name or quote never
            // makes the preview taller than two lines.
            DsText(
                text = ui.authorName,
                style = LocalDsTypography.current.body2,
                color = LocalContentColors.current.high,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            DsText(
                text = ui.text,
                style = LocalDsTypography.current.caption,
                color = LocalContentColors.current.medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
internal fun QuoteDataImage(attachmentUi: AttachmentUi) {
    when (attachmentUi) {
        is AttachmentUi.File -> {
            // Files get a generic 24dp icon, slightly smaller than the 32dp image thumbnail below.
            DsIcon(
                iconRes = R.drawable.ic_file_outline,
                modifier = Modifier.size(24.dp),
                tint = LocalContentColors.current.medium
            )
        }

        is AttachmentUi.Image -> {
            // The image is loaded asynchronously from the attachment url and clipped to the
            // theme's extraSmall shape.
            DsAsyncImage(
                model = attachmentUi.url,
                modifier = Modifier
                    .size(32.dp)
                    .clip(LocalDsShapes.current.extraSmall)
            )
        }
    }
}
