/*
 * Composables for the chat attachment sheet: a full-width item button, and a bottom sheet that
 * lists camera, gallery and document sources. Each item only passes SourceSelected with its
 * SourceMenuItem to onEvent. The sheet holds no state, so whoever owns onEvent decides what each
 * choice does.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.SourceMenuItem
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.item.DsItemButton
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

/**
 * Full-width DsItemButton with extra-large padding that shows the given text and forwards clicks
 * unchanged.
 */
@Composable
fun AttachmentMenuItem(
    text: String,
    onClick: () -> Unit,
) {
    DsItemButton(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        paddings = DsPaddings.ExtraLarge,
        onClick = onClick,
    )
}

@Composable
internal fun ChatAttachmentBottomSheetContent(
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier,
) {
    // Zero padding on the sheet leaves the spacing to each item's own extra-large padding.
    DsBottomSheet(
        modifier = modifier,
        paddings = DsPaddings.Zero,
        content = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Camera choice: no permission is requested here; the item only sends the event.
            AttachmentMenuItem(
                text = stringResource(R.string.support_chat_button_createPhoto),
                onClick = { onEvent(ChatScreenEvent.SourceSelected(SourceMenuItem.CAMERA)) },
            )
            AttachmentMenuItem(
                text = stringResource(R.string.support_chat_choose_from_gallery),
                onClick = { onEvent(ChatScreenEvent.SourceSelected(SourceMenuItem.PHOTO)) },
            )
            AttachmentMenuItem(
                text = stringResource(R.string.support_chat_attach_document),
                onClick = { onEvent(ChatScreenEvent.SourceSelected(SourceMenuItem.DOCUMENT)) },
            )
        }
    })
}
