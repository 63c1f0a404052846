/*
 * Renders the pagination footer of the chat message list: nothing when the state is hidden, a
 * retry button that sends ChatScreenEvent.TryPaginationAgain on error, and a centered circular
 * progress indicator while loading.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.PaginationIndicatorState
import com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.DsInlineButton
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator

@Composable
internal fun PaginationLoader(
    state: PaginationIndicatorState,
    onEvent: (ChatScreenEvent) -> Unit,
) {
    // Returning early here means no empty full-width Column is added to the layout when the
    // indicator is hidden.
    if (state is PaginationIndicatorState.Hide) {
        return
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (state) {
            is PaginationIndicatorState.Error -> {
                DsInlineButton(
                    text = stringResource(R.string.button_retry),
                    onClick = remember(onEvent) { { onEvent(ChatScreenEvent.TryPaginationAgain) } }
                )
            }

            is PaginationIndicatorState.Loading -> {
                DsCircularProgressIndicator()
            }
            PaginationIndicatorState.Hide -> Unit
        }
    }
}
