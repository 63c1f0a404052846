/*
 * Renders a chat transcript as a reversed lazy list, where index 0 (the newest item) sits at the
 * bottom. The list holds messages and date separators, with a pagination loader as its last item,
 * and a floating date label and a snackbar host sit on top of it. Scroll state is turned into
 * events sent through onAction: reaching the loader asks for older messages, each change of the
 * first visible index is reported, and a focused message is scrolled to and then cleared. When new
 * items arrive and the user is near the newest end, the list animates back to it.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenCallbacks
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenState
import com.sysavik.delivery.courier.chat.messages.ui.models.DateUi
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageAuthorUi
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.chat.messages.ui.componets.message.MessageComponent
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBox
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

/**
 * Reads all scroll-derived values from a single LazyListState, so the effects below stay
 * consistent with what is actually laid out.
 */
@Composable
internal fun ChatMessages(
    chatState: ChatScreenState,
    extendedMessageLayout: ChatScreenCallbacks,
    snackbarHostState: SnackbarHostState,
    onAction: (ChatScreenEvent) -> Unit,
    modifier: Modifier,
) {
    val chatItems = chatState.chatItems
    val paginationIndicatorState = chatState.paginationIndicatorState
    val focusedMessageId = chatState.focusedMessageId

    val loadMore: () -> Unit = {
        onAction(ChatScreenEvent.LoadMoreMessages)
    }
    val state = rememberLazyListState()

    // Requests older messages once the end of the list becomes visible
    val shouldLoadMore: Boolean by remember {
        derivedStateOf {
            val lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull()
            // The loader is appended after every chat item, so it holds index totalItemsCount - 1;
            // with 20 chat items that is index 20. An empty list gives a total of 1 with the
            // loader visible, so a load is requested on first display. Because the effect below is
            // keyed on this Boolean, it requests once per false-to-true change and not again while
            // the value stays true.
            lastVisibleItem != null && lastVisibleItem.index == state.layoutInfo.totalItemsCount - 1
        }
    }
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) {
            loadMore()
        }
    }

    // Wrapping the index in derivedStateOf makes the reporting effect rerun only when the index
    // changes, not on every pixel of scroll offset.
    val firstVisibleIndex by remember {
        derivedStateOf {
            state.firstVisibleItemIndex
        }
    }

    // Keyed on chatItems so the derivation reads the current list. In a reversed layout the last
    // visible item is the topmost on screen, the oldest one shown. If that index is the loader
    // (equal to chatItems.size), getOrNull returns null and no label is drawn. Date separators
    // only produce a label when there are 10 or more items; with 8 items the result is null.
    val currentDateText = remember(chatItems) {
        derivedStateOf {
            val index = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            chatItems.getOrNull(index)?.let { chatItemData ->
                when (chatItemData) {
                    is DateUi -> {
                        if (chatItems.size >= 10) chatItemData.title else null
                    }

                    is MessageUi -> {
                        chatItemData.formattedDate
                    }

                    else -> null
                }
            }
        }
    }.value

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Alignment.Bottom in the arrangement keeps a short list pinned to the bottom, next to the
        // newest message.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(16.dp),
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
        ) {
            // Keys must be unique across all items, because the focus lookup below also matches on
            // key.
            items(
                items = chatItems,
                key = {
                    it.key
                }
            ) { data ->
                when (data) {
                    is MessageUi -> {
                        MessageComponent(
                            message = data,
                            onEvent = onAction
                        )
                    }

                    is DateUi -> DateItem(data.title)
                    else -> {
                        // Items that are neither messages nor dates are shown as operator messages
                        MessageComponent(
                            MessageUi(
                                data.key,
                                data.messageText,
                                MessageAuthorUi.Operator(
                                    stringResource(id = R.string.support_chat_operator_title),
                                    null,
                                ),
                                null,
                                "",
                                false
                            ),
                            extendedMessageLayout.onEvent
                        )
                    }
                }
            }
            // Added after the chat items, so it appears at the top (oldest end), and its index is
            // the one shouldLoadMore tests.
            item {
                PaginationLoader(
                    state = paginationIndicatorState,
                    onEvent = onAction
                )
            }
        }

        // Declared after the list inside the Box, so the label is drawn over the list at the top
        // start.
        if (currentDateText != null) {
            DateItem(currentDateText)
        }

        DsSnackbarHost(
            snackbarHostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }

    // Runs on every list change. If the first visible index is 2 or less, the view returns to the
    // newest item; at index 5 the user's scroll position is kept.
    LaunchedEffect(chatItems) {
        if (state.firstVisibleItemIndex <= 2) {
            state.animateScrollToItem(0)
        }
    }

    LaunchedEffect(firstVisibleIndex) {
        // Sends the index read when the effect runs, which the key has just changed to.
        onAction(ChatScreenEvent.UpdateFirstMessageIndex(state.firstVisibleItemIndex))
    }
    // The list size is a key, so the lookup runs again after each page loads.
    LaunchedEffect(focusedMessageId, chatItems.size) {
        focusedMessageId?.let {
            val position = chatItems.indexOfFirst { it.key == focusedMessageId }
            // -1 means the message is not loaded yet. In that case the
            // focus stays set and is checked again when the list size changes.
            if (position >= 0) {
                state.animateScrollToItem(position)
                // Clearing the focus stops a later size change from scrolling back to this message
                // again.
                onAction(ChatScreenEvent.ClearMessageFocus)
            }
        }
    }
}

/**
 * Shows the text in a small centred card across the full width. The same item serves as an inline
 * separator and as the floating label.
 */
@Composable
fun DateItem(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        DsEmptyCardBox(
            modifier = Modifier.align(Alignment.Center),
            shape = LocalDsShapes.current.small,
            paddings = DsPaddings.Small
        ) {
            Text(
                text = text
            )
        }
    }
}
