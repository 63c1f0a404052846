/*
 * Shows a popup of actions for the chat message held in ContextMenuState, placed over that
 * message's on-screen bounds. MessageContextMenu turns the pixel Rect into a dp-offset Box and
 * anchors DsPopupMenu inside it, while MessageContextMenuItems decides which actions appear. Each
 * action sends a ChatScreenEvent through onEvent and then calls onClear, which is also the popup's
 * dismiss handler, so the menu closes after any choice.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets

import android.content.ClipData
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData
import com.sysavik.delivery.courier.chat.messages.ui.models.ContextMenuState
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageStatus
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.sdk.ds.components.menu.DsPopupMenu
import com.sysavik.delivery.courier.sdk.ds.components.menu.DsPopupMenuItem
import kotlinx.coroutines.launch

@Composable
internal fun MessageContextMenu(
    state: ContextMenuState,
    rect: Rect,
    onEvent: (ChatScreenEvent) -> Unit,
) {
    val x = rect.left
    // With no selected message nothing is composed, so clearing the selection removes the whole
    // menu.
    val message = state.selectedMessage ?: return
    // The Box spans the message horizontally: a rect from 100px to 400px at density 2 gives a
    // 150dp-wide box offset 50dp from the left edge.
    Box(
        modifier = Modifier
            .absoluteOffset(
                x = with(LocalDensity.current) { x.toDp() },
                y = with(LocalDensity.current) { rect.top.toDp() },
            )
            .focusable(false)
            .width(
                with(LocalDensity.current) {
                    (rect.right - x).toDp()
                },
            )
            .zIndex(0f),
        contentAlignment = Alignment.TopStart,
    ) {
        // The popup sits 10dp below the Box's top and does not take focus; its dismiss requests go
        // straight to onClear.
        DsPopupMenu(
            onDismissRequest = state.onClear,
            offset = DpOffset(0.dp, 10.dp),
            properties = PopupProperties(
                focusable = false,
            ),
        ) {
            MessageContextMenuItems(message, state.onClear, onEvent)
        }
    }

}

@Composable
internal fun MessageContextMenuItems(
    data: ChatItemUiData,
    onClear: () -> Unit,
    onEvent: (ChatScreenEvent) -> Unit,
) {
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()

    // Retry appears only for a MessageUi whose status is Error, so other ChatItemUiData kinds
    // never offer it.
    if (data is MessageUi && data.messageStatus == MessageStatus.Error) {
        val resend = stringResource(R.string.support_chat_retry_send)
        // Each click lambda is remembered and keyed on everything it captures, so recompositions
        // with unchanged inputs reuse the same handler.
        val createQuoteClick = remember(onEvent, data, onClear) {
            {
                onEvent(ChatScreenEvent.ResendMessage(data.messageId))
                onClear()
            }
        }
        DsPopupMenuItem(
            onClick = createQuoteClick,
            icon = R.drawable.ic_repeat_outline,
            text = resend,
        )
    }
    // Reply appears only when the item allows quoting, and the event carries the whole item rather
    // than just its id.
    if (data.isQuoteEnabled) {
        val quoteText = stringResource(R.string.support_chat_reply_to_message)
        val createQuoteClick = remember(data, onEvent, onClear) {
            {
                onEvent(ChatScreenEvent.CreateQuoteMessage(data))
                onClear()
            }
        }
        DsPopupMenuItem(
            onClick = createQuoteClick,
            icon = R.drawable.ic_reply_outline,
            text = quoteText,
        )
    }
    // Copy
    if (!data.messageText.isNullOrEmpty()) {
        val messageText = stringResource(R.string.support_chat_copy)
        val copyClick = remember(data, onClear, scope, onEvent, clipboard) {
            {
                // The text is read again at click time, and if it is null then only onClear runs
                // and TextCopied is not sent.
                data.messageText?.let { text ->
                    val clipData = ClipData.newPlainText("", text)
                    val clipEntry = ClipEntry(clipData)
                    // setClipEntry suspends, so it runs in the composition's scope, and TextCopied
                    // is sent right after the launch, possibly before the clipboard write
                    // finishes.
                    scope.launch { clipboard.setClipEntry(clipEntry) }
                    onEvent(ChatScreenEvent.TextCopied)
                }
                onClear()
            }
        }
        DsPopupMenuItem(
            onClick = copyClick,
            icon = R.drawable.ic_copy_outline,
            text = messageText,
        )
    }

}
