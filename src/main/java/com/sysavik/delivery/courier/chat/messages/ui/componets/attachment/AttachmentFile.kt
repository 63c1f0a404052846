/*
 * Renders a chat message's file attachment as a tappable row: a square icon box that reflects the
 * attachment state, beside the file name and a secondary line. The message direction picks a
 * content palette, incoming messages use onSurface and outgoing use onPrimary, and it is published
 * through LocalContentColors so the private helpers below read the same colors. A tap turns the
 * attachment state into a ChatScreenEvent for the caller's onEvent handler.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.attachment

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
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.chat.messages.ui.utils.LocalContentColors
import com.sysavik.delivery.courier.sdk.ds.components.image.DsIcon
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
internal fun AttachmentFile(
    message: MessageUi,
    attachment: AttachmentUi.File,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val contentColors = if (message.isIncoming) {
        LocalDsColors.current.onSurface
    } else {
        LocalDsColors.current.onPrimary
    }

    // IconBox, the three icon helpers and SecondaryFileText read LocalContentColors, so they must
    // run inside this provider to follow the message direction.
    CompositionLocalProvider(LocalContentColors provides contentColors) {
        Row(
            modifier = Modifier
                .clickableNoRipple {
                    when (attachment.state) {
                        // A tap while the file is loading sends no event.
                        AttachmentUi.State.Loading -> {}
                        AttachmentUi.State.Loaded -> {
                            onEvent(ChatScreenEvent.OnAttachmentClick(attachment))
                        }
                        // Preview and Error send the message id rather than the attachment, so the
                        // handler has to find the file through its message.
                        AttachmentUi.State.Preview -> {
                            onEvent(ChatScreenEvent.LoadFile(message.messageId))
                        }
                        AttachmentUi.State.Error -> {
                            onEvent(ChatScreenEvent.RetryLoad(message.messageId))
                        }
                    }
                },

            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            IconBox(attachment)

            Column(
                modifier = Modifier.fillMaxWidth(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The shown name joins name and type with a dot, e.g. name "report" and type "pdf"
                // give "report.pdf".
                TruncatedFileNameText(
                    text = "${attachment.name}.${attachment.type}",
                    ellipsisStyle = LocalDsTypography.current.caption,
                    ellipsisColor = contentColors.high,
                    modifier = Modifier.fillMaxWidth(1f)
                )

                SecondaryFileText(
                    attachment = attachment,
                )
            }
        }
    }

}

@Composable
private fun IconBox(
    attachment: AttachmentUi.File,
) {
    // Background and clip use the same small shape, and the 8dp padding on each side of the 40dp
    // box leaves a 24dp area that the icon or progress indicator fills.
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(
                color = LocalContentColors.current.outline,
                shape = LocalDsShapes.current.small,
            )
            .clip(
                shape = LocalDsShapes.current.small
            )
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Preview and Loaded both fall to the else branch, so they show the same file icon and
        // differ only in what a tap sends.
        when (attachment.state) {
            AttachmentUi.State.Loading -> {
                LoadingContent()
            }

            AttachmentUi.State.Error -> {
                ErrorIconContent()

            }

            else -> {
                SuccessIconContent()
            }
        }
    }
}

@Composable
private fun LoadingContent() {
    // A 3dp stroke inside the 24dp inner area, tinted with the medium content color like the
    // icons.
    DsCircularProgressIndicator(
        modifier = Modifier.fillMaxSize(),
        color = LocalContentColors.current.medium,
        strokeWidth = 3.dp,
    )
}

@Composable
private fun ErrorIconContent() {
    // The error state shows a repeat icon, which matches the retry event a tap sends in that
    // state.
    DsIcon(
        iconRes = R.drawable.ic_repeat_outline,
        modifier = Modifier.fillMaxSize(),
        tint = LocalContentColors.current.medium,
    )
}

@Composable
private fun SuccessIconContent() {
    DsIcon(
        iconRes = R.drawable.ic_file_outline,
        modifier = Modifier.fillMaxSize(),
        tint = LocalContentColors.current.medium,
    )
}

@Composable
private fun SecondaryFileText(
    attachment: AttachmentUi.File,
) {
    // In the error state the size text is replaced by the upload error title. Its color comes from
    // the error palette instead of LocalContentColors, so it looks the same on incoming and
    // outgoing messages.
    DsText(
        text = if (attachment.state == AttachmentUi.State.Error) {
            stringResource(R.string.support_chat_error_uploading_file_title)
        } else {
            attachment.size
        },
        style = LocalDsTypography.current.caption,
        color = if (attachment.state == AttachmentUi.State.Error) {
            LocalDsColors.current.error.onSurface
        } else {
            LocalContentColors.current.medium
        },
        modifier = Modifier.fillMaxWidth(1f)
    )
}
