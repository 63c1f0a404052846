/*
 * Renders one chat message as a bubble, placed at the start for incoming messages and at the end
 * for outgoing ones, with its time and delivery status underneath. MessageComponent picks the
 * bubble shape, container color and content color from the design-system locals by message
 * direction. It then passes the message to one of two bubble bodies, depending on whether the
 * message contains an image. Both bodies stack an optional quote, the attachment, optional text
 * and optional selectable options in a card column. The same onEvent callback is passed down
 * unchanged, so every child reports to the chat screen through it.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.LocalSelectedMessage
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.chat.messages.ui.models.QuoteUi
import com.sysavik.delivery.courier.chat.messages.ui.utils.LocalContentColors
import com.sysavik.delivery.courier.chat.messages.ui.utils.messageContextMenuHandler
import com.sysavik.delivery.courier.chat.messages.ui.componets.attachment.AttachmentFile
import com.sysavik.delivery.courier.chat.messages.ui.componets.attachment.AttachmentImage
import com.sysavik.delivery.courier.chat.messages.ui.componets.quote.QuoteComponent
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.card.markedCard.DsMarkedCard
import com.sysavik.delivery.courier.sdk.ds.components.card.markedCard.style.DsMarkedCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.theme.DsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

@Composable
internal fun MessageComponent(
    message: MessageUi,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context-menu handler goes on the full-width outer column, so the press area spans the
    // whole row, not only the bubble.
    val contextMenuState = LocalSelectedMessage.current
    val isIncoming = message.isIncoming

    Column(
        modifier = modifier
            .fillMaxWidth()
            .messageContextMenuHandler(contextMenuState, message),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isIncoming) Alignment.Start else Alignment.End
    ) {
        // The max width caps the bubble plus timestamp block at 284.dp; the outer column's
        // alignment decides which side the block sits on.
        Column(
            modifier = Modifier.widthIn(max = 284.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // The bottom corner on the sender's side is left square
            val shape = if (isIncoming) {
                LocalDsShapes.current.extraLarge.copy(bottomStart = CornerSize(0.dp))
            } else {
                LocalDsShapes.current.extraLarge.copy(bottomEnd = CornerSize(0.dp))
            }

            val container: Color = if (isIncoming) {
                LocalDsColors.current.surface.default
            } else {
                LocalDsColors.current.surface.bubble
            }

            // Outgoing bubbles use the onPrimary content colors against the bubble surface, and
            // incoming ones use onSurface against the default surface.
            val contentColor: DsColors.DsContentColors = if (isIncoming) {
                LocalDsColors.current.onSurface
            } else {
                LocalDsColors.current.onPrimary
            }

            // Only the bubble body is inside this provider; MessageTimestampAndStatus below is
            // outside it and does not get this content color.
            CompositionLocalProvider(
                LocalContentColors provides contentColor
            ) {
                // Messages with an image take the zero-padding body so the image is not inset by
                // the card; all others use the regularly padded body.
                if (message.containImage) {
                    BabbleWithImage(
                        ui = message,
                        color = container,
                        shape = shape,
                        onEvent = onEvent
                    )
                } else {
                    BabbleWithoutImage(
                        ui = message,
                        color = container,
                        shape = shape,
                        onEvent = onEvent
                    )
                }
            }

            MessageTimestampAndStatus(
                timestamp = message.formattedTime,
                status = message.messageStatus,
                modifier = Modifier
                    .align(Alignment.End)
            )
        }

    }
}

@Composable
internal fun BabbleWithoutImage(
    ui: MessageUi,
    color: Color,
    shape: Shape,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier
) {

    // Regular card paddings inset every child equally, so none of the children here add their own
    // padding.
    DsEmptyCardColumn(
        modifier = modifier,
        shape = shape,
        paddings = DsPaddings.Regular,
        color = color,
        spacing = DsSpacing.Small
    ) {
        val quote = ui.quote
        val options = ui.options

        if (quote != null) {
            MessageQuoteComponent(
                ui = quote,
                onEvent = onEvent
            )
        }

        // containFile is relied on to mean the attachment is an AttachmentUi.File; if it were not,
        // the cast would throw during composition.
        if (ui.containFile) {
            AttachmentFile(
                message = ui,
                attachment = ui.attachment as AttachmentUi.File,
                onEvent = onEvent
            )
        }

        if (ui.text != null) {
            TextContent(item = ui, consumeEvent = onEvent)
        }

        // Only null skips the options in this body, so an empty list still reaches
        // SelectableOptions.
        if (options != null) {
            SelectableOptions(
                messageId = ui.messageId,
                options = options,
                consumeEvent = onEvent
            )
        }
    }

}

@Composable
internal fun BabbleWithImage(
    ui: MessageUi,
    color: Color,
    shape: Shape,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier
) {

    // With zero card paddings the image is not inset by the card, so the quote, text and options
    // each add 12.dp on their own sides.
    DsEmptyCardColumn(
        modifier = modifier,
        shape = shape,
        color = color,
        paddings = DsPaddings.Zero,
        spacing = DsSpacing.Small
    ) {
        val quote = ui.quote
        val options = ui.options

        // The quote gets no bottom padding because the Small spacing of the card already separates
        // it from the image below.
        if (quote != null) {
            MessageQuoteComponent(
                modifier = Modifier.padding(
                    start = 12.dp,
                    end = 12.dp,
                    top = 12.dp
                ),
                ui = quote,
                onEvent = onEvent
            )
        }

        // The image is drawn on every call, and the cast depends on the caller choosing this body
        // only when containImage is true.
        AttachmentImage(
            message = ui,
            image = ui.attachment as AttachmentUi.Image,
            onEvent = onEvent
        )


        if (ui.text != null) {
            TextContent(
                item = ui,
                consumeEvent = onEvent,
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        end = 12.dp,
                        bottom = if (!options.isNullOrEmpty()) 0.dp else 12.dp
                    )
            )
        }

        // Unlike the padded body, an empty options list is skipped here, so no padded empty row is
        // added under the image.
        if (!options.isNullOrEmpty()) {
            SelectableOptions(
                messageId = ui.messageId,
                options = options,
                consumeEvent = onEvent,
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        end = 12.dp,
                        bottom = 12.dp
                    )
            )
        }
    }

}

@Composable
internal fun MessageQuoteComponent(
    ui: QuoteUi,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier
) {

    // The marked card keeps the Primary style mark but has a transparent background and zero
    // elevation, so the bubble color shows through behind the quote.
    DsMarkedCard(
        modifier = modifier,
        style = DsMarkedCardStyle.Primary,
        paddings = DsPaddings.ExtraSmall,
        backgroundColor = Color.Transparent,
        elevation = 0.dp
    ) {
        QuoteComponent(
            ui = ui,
            sendEvent = onEvent,
            modifier = Modifier
        )
    }

}
