/*
 * Renders an image attachment inside a chat message, covering loading, loaded and error states.
 * The box records its own layout coordinates so that a long press can report the message together
 * with its bounds in the window. It also keeps a local load state, which the image loader's
 * callbacks update; a tap raises an attachment click only after the image has loaded. A blank URL
 * shows the loading content without requesting any image. A failed load shows a placeholder icon
 * and a button that asks for the message to be reloaded.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.attachment

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.LocalSelectedMessage
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.size.DsMainButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.image.DsAsyncImage
import com.sysavik.delivery.courier.sdk.ds.components.image.DsIcon
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

@Composable
internal fun AttachmentImage(
    message: MessageUi,
    image: AttachmentUi.Image,
    onEvent: (ChatScreenEvent) -> Unit,
) {
    val localSelectedMessage = LocalSelectedMessage.current

    // Holds the coordinates from the latest global positioning pass. It stays null until the first
    // layout, and a long press before then selects nothing.
    val viewPosition = remember { mutableStateOf<LayoutCoordinates?>(null) }

    // Keyed on messageId, so the state starts again from the attachment's own state when this
    // composable shows a different message. The starting value is null when the message has no
    // attachment. After that, only the image loader's success and error callbacks change it.
    var state by remember(message.messageId) {
        mutableStateOf(message.attachment?.state)
    }

    Box(
        modifier = Modifier
            .sizeIn(
                minWidth = ImageMinWidth,
                minHeight = ImageMinWidth,
                maxHeight = ImageMaxHeight,
            )
            .clip(LocalDsShapes.current.extraLarge)
            .onGloballyPositioned { layoutCoordinates ->
                viewPosition.value = layoutCoordinates
            }
            .combinedClickable(
                onLongClick = {
                    viewPosition.value?.let { layoutCoordinates ->
                        localSelectedMessage.onSelectMessageWithBounds(
                            message,
                            layoutCoordinates.boundsInWindow(),
                        )
                    }
                },
                onClick = {
                    if (state == AttachmentUi.State.Loaded) {
                        // Taps during loading or after an error fall through without an event; for
                        // example, a state of Error sends nothing.
                        onEvent(ChatScreenEvent.OnAttachmentClick(image))
                    }
                },
            ),
    ) {
        when {
            // A blank URL never reaches the image loader, so the local state keeps its initial
            // value and taps stay ignored unless that value is already Loaded.
            image.url.isBlank() -> {
                LoadingStateContent(
                    ui = message,
                    modifier = Modifier
                        .padding(16.dp),
                )
            }

            else -> {
                // The success and error callbacks write the state that gates the click handler
                // above, while the loading and error slots draw the placeholder contents inside
                // the same clipped box.
                DsAsyncImage(
                    model = image.url,
                    modifier = Modifier.align(Alignment.Center),
                    onSuccess = {
                        state = AttachmentUi.State.Loaded
                    },
                    onError = {
                        state = AttachmentUi.State.Error
                    },
                    loading = {
                        LoadingStateContent(
                            ui = message,
                            modifier = Modifier
                                .padding(16.dp),
                        )
                    },
                    error = {
                        ErrorStateImageContent(
                            message = message,
                            onEvent = onEvent,
                        )
                    },
                )
            }
        }
    }
}

/**
 * Draws the failed-load placeholder: a no-image icon above a small button.
 */
@Composable
internal fun ErrorStateImageContent(
    message: MessageUi,
    onEvent: (ChatScreenEvent) -> Unit,
) {

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(16.dp),
    ) {

        DsIcon(
            iconRes = R.drawable.ic_no_image,
            tint = when {
                // The tint follows the bubble side: incoming messages use the onSurface colour,
                // and all others use onPrimary, both at medium emphasis.
                message.isIncoming -> LocalDsColors.current.onSurface.medium
                else -> LocalDsColors.current.onPrimary.medium
            },
            modifier = Modifier
                .size(56.dp)
        )

        // The retry event carries the message's id.
        DsMainButton(
            onClick = {
                onEvent(
                    ChatScreenEvent.RetryLoad(
                        messageId = message.messageId,
                    )
                )
            },
            text = stringResource(R.string.support_chat_button_download),
            size = DsMainButtonSize.Small,
        )
    }
}

/**
 * Used as both the minimum width and the minimum height, so the box is at least 160 by 160 dp.
 */
private val ImageMinWidth = 160.dp

/**
 * Caps only the height; this box sets no upper limit on the width.
 */
private val ImageMaxHeight = 400.dp
