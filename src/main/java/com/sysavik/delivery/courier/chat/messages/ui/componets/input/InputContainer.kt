/*
 * Builds the chat's message input area from an InputContainerState: an optional quote panel above
 * the text row and an optional attachment panel below it. The only local state is a remembered
 * copy of the last quote and the last attachment. Every user action leaves as a ChatScreenEvent
 * through the one handler passed down, so the caller owns the state and must send back a new
 * InputContainerState for anything on screen to change. The quote and attachment panels open and
 * close through DsExpandableContent, and they keep drawing their last item while they close.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.InputContainerState
import com.sysavik.delivery.courier.chat.messages.ui.componets.attachment.TruncatedFileNameText
import com.sysavik.delivery.courier.chat.messages.ui.componets.quote.QuoteComponent
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.QuoteUi
import com.sysavik.delivery.courier.sdk.ds.components.DsExpandableContent
import com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.DsInlineButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.style.DsInlineButtonStyle
import com.sysavik.delivery.courier.sdk.ds.components.image.DsAsyncImage
import com.sysavik.delivery.courier.sdk.ds.components.image.DsIcon
import com.sysavik.delivery.courier.sdk.ds.components.textField.DsTextField
import com.sysavik.delivery.courier.sdk.ds.components.textField.style.DsTextFieldStyle
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

@Composable
internal fun InputContainer(
    state: InputContainerState,
    eventHandler: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 1dp gaps between children are not painted by this Column, because it sets no background,
    // while each row paints its own surface colour.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The call order sets the layout: quote on top, text row in the middle, attachment at the
        // bottom.
        AnimatedInputQuite(
            state = state,
            onEvent = eventHandler,
        )

        ChatInput(
            state = state,
            onEvent = eventHandler,
        )

        AnimatedInputAttachment(
            state = state,
            onEvent = eventHandler,
        )
    }
}

@Composable
internal fun AnimatedInputAttachment(
    state: InputContainerState,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Holds the last non-null attachment. When state.attachment turns null, visible becomes false,
    // but the closing panel still has this value to draw, so it does not collapse empty.
    val rememberedAttachment = remember { mutableStateOf<AttachmentUi?>(null) }

    val isAttachmentVisible = state.attachment != null
    // Runs again whenever state.attachment changes and copies only non-null values, so clearing
    // the attachment leaves the remembered one in place.
    LaunchedEffect(state.attachment) {
        state.attachment?.let { rememberedAttachment.value = it }
    }

    DsExpandableContent(
        visible = isAttachmentVisible,
        modifier = modifier,
        expandFrom = Alignment.Top,
    ) {
        rememberedAttachment.value?.let { attachment ->
            InputAttachment(
                ui = attachment,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
internal fun AnimatedInputQuite(
    state: InputContainerState,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Works the same way as the remembered attachment above, but for the quoted message.
    val rememberedQuote = remember { mutableStateOf<QuoteUi?>(null) }

    val isQuoteVisible = state.quotedMessage != null
    LaunchedEffect(state.quotedMessage) {
        state.quotedMessage?.let { rememberedQuote.value = it }
    }

    DsExpandableContent(
        visible = isQuoteVisible,
        modifier = modifier,
        expandFrom = Alignment.Bottom,
    ) {
        rememberedQuote.value?.let {
            InputQuote(
                ui = it,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
internal fun ChatInput(
    state: InputContainerState,
    onEvent: (ChatScreenEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = LocalDsColors.current.surface.default)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The attach button is left out of the Row entirely when the flag is false, and the text
        // field then takes its width.
        if (state.isMediaButtonVisible) {
            DsInlineButton(
                icon = R.drawable.ic_attach_outline,
                onClick = { onEvent(ChatScreenEvent.OpenAttachmentMenu) },
                style = DsInlineButtonStyle.Tertiary,
            )
        }

        // Read once here so the send-button check below uses the same text that the field shows.
        val value = state.value

        MessageInputField(
            state = state,
            onEvent = onEvent,
            modifier = Modifier.weight(1f),
        )

        // No send button for an empty message or one over the length limit
        if ((value.isBlank() && state.attachment == null) || value.length > 4096) {
            // Leaves only the Row's content lambda, after the text field is already placed, so
            // just the send button is skipped. For example, text "  " with an attachment still
            // shows send, while 4097 characters hide it even with an attachment.
            return@Row
        }

        // Uses the button's default style, unlike the Tertiary attach button.
        DsInlineButton(
            icon = R.drawable.ic_telegram_outline,
            onClick = { onEvent(ChatScreenEvent.SendMessage) },
        )
    }
}

@Composable
internal fun InputQuote(
    ui: QuoteUi,
    onEvent: (ChatScreenEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = LocalDsColors.current.surface.default)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DsIcon(
            iconRes = R.drawable.ic_reply_outline,
            modifier = Modifier.size(24.dp),
            tint = LocalDsColors.current.onSurface.medium,
        )

        // weight(1f) gives the quote all the width left between the reply icon and the close
        // button.
        QuoteComponent(
            ui = ui,
            sendEvent = onEvent,
            modifier = Modifier.weight(1f),
        )

        // Only sends RemoveInputQuote; the panel closes once the caller's state has quotedMessage
        // set to null.
        DsInlineButton(
            icon = R.drawable.ic_close_outline,
            onClick = { onEvent(ChatScreenEvent.RemoveInputQuote) },
            style = DsInlineButtonStyle.Secondary,
        )
    }
}

@Composable
internal fun InputAttachment(
    ui: AttachmentUi,
    onEvent: (ChatScreenEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = LocalDsColors.current.surface.default)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InputAttachmentLeadImage(
            ui = ui,
        )

        // Takes the width left between the 32dp lead image and the delete icon, so long names are
        // shortened rather than pushing the icon out.
        TruncatedFileNameText(
            text = ui.name,
            modifier = Modifier.weight(1f),
            ellipsisColor = LocalDsColors.current.onSurface.medium,
        )

        DsIcon(
            iconRes = R.drawable.ic_delete_outline,
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple {
                    // The panel closes only after the caller clears state.attachment in response
                    // to this event.
                    onEvent(ChatScreenEvent.RemoveAttachment)
                },
            tint = LocalDsColors.current.onSurface.high,
        )
    }
}

@Composable
internal fun InputAttachmentLeadImage(ui: AttachmentUi) {
    Box(
        modifier = Modifier.size(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A File shows a fixed icon, while an Image loads ui.url into the same 32dp box.
        when (ui) {
            is AttachmentUi.File -> {
                DsIcon(
                    iconRes = R.drawable.ic_file_outline,
                    modifier = Modifier.fillMaxSize(),
                    tint = LocalDsColors.current.onSurface.medium,
                )
            }

            is AttachmentUi.Image -> {
                // The clip gives the loaded picture the theme's extraSmall corners, sized to fill
                // the box.
                val modifier = Modifier
                    .fillMaxSize()
                    .clip(LocalDsShapes.current.extraSmall)

                DsAsyncImage(
                    model = ui.url,
                    modifier = modifier,
                )
            }
        }
    }
}

/**
 * The field is controlled: its text comes only from state.value, and each edit is sent as
 * MessageChanged, so typing shows up only after the caller returns an updated state. maxLines
 * defaults to 7.
 */
@Composable
internal fun MessageInputField(
    state: InputContainerState,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
    maxLines: Int = 7,
) {
    val value = state.value
    DsTextField(
        value = value,
        onValueChange = { onEvent(ChatScreenEvent.MessageChanged(it)) },
        modifier = modifier,
        style = DsTextFieldStyle.Transparent,
        placeholder = stringResource(R.string.support_chat_input_placeholder),
        isError = value.length > 4096,
        supportingText = "",
        maxLines = maxLines,
        // The character limit is shown only when fewer than 20 characters remain
        maxLength = if (4096 - value.length < 20) 4096 else null,
    )
}
