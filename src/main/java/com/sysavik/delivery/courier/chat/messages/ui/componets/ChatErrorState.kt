/*
 * Renders the chat screen's error placeholder, choosing a design-system state from the error's
 * type and filling the space the caller's modifier allows. Either state sends
 * ChatScreenEvent.TryAgain through onEvent on click, so whoever receives the event handles the
 * retry.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.chat.messages.ui.UiDataState
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatErrorType
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionState

@Composable
fun ChatErrorState(
    error: UiDataState.Error,
    onEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier,
) {
    when (error.type) {
        ChatErrorType.Default -> {
            // The click lambda is remembered with onEvent as its key, so a new one is built only
            // when onEvent changes.
            DsLoadDataErrorState(
                modifier = modifier.fillMaxSize(),
                onClick = remember(onEvent) { { onEvent(ChatScreenEvent.TryAgain) } },
            )
        }

        // Network failures show the no-connection state but still retry with the same TryAgain
        // event.
        ChatErrorType.BadNetwork -> {
            DsNoInternetConnectionState(
                modifier = modifier.fillMaxSize(),
                onClick = remember(onEvent) { { onEvent(ChatScreenEvent.TryAgain) } },
            )
        }
    }
}
