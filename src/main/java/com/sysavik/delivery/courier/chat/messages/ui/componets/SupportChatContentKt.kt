/*
 * Renders the support chat screen from a flow of screen state. SupportChatContent collects the
 * flow with lifecycle awareness, wraps the screen in CourierScreenContainer, and picks a body from
 * the state's uiDataState: the chat layout for content, a loading list for loading, or an error
 * view. ChatContentLayout stacks the message list above the input container. Every user event is
 * passed up through the same onAction callback.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets

import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenCallbacks
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenState
import com.sysavik.delivery.courier.chat.messages.ui.UiDataState
import com.sysavik.delivery.courier.chat.messages.ui.componets.input.InputContainer
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.components.ItemsLoadingState
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

@Composable
fun ChatContentLayout(
    screenState: ChatScreenState,
    snackbarHostState: SnackbarHostState,
    onAction: (ChatScreenEvent) -> Unit,
    content: ChatScreenCallbacks,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalDsColors.current.background)
    ) {
        // Weight 1f makes the message list take only the height left after the unweighted input
        // container is measured, so the list shrinks instead of pushing the input off screen.
        ChatMessages(screenState, content, snackbarHostState, onAction, modifier = Modifier.weight(1f))
        // The input container is always shown
        AnimatedVisibility(visible = true) {
            InputContainer(screenState.inputContainerState, onAction, Modifier.fillMaxWidth())
        }
    }
}

@Composable
public fun SupportChatContent(
    stateFlow: StateFlow<ScreenState<ChatScreenState>>,
    snackbarHostState: SnackbarHostState,
    onAction: (ChatScreenEvent) -> Unit,
    topBar: @Composable () -> Unit,
    content: ChatScreenCallbacks,
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new emission triggers
    // recomposition with the latest state.
    val lifecycleStateAware by stateFlow.collectAsStateWithLifecycle()
    // imePadding shrinks the container while the keyboard is open, so the input stays visible
    // above it, and content insets are limited to the navigation bars.
    CourierScreenContainer(
        flow = stateFlow,
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        topBar = topBar,
        contentWindowInsets = WindowInsets.navigationBars
    ) {
        // The state is bound to a local so the Error branch can smart-cast it and pass its data to
        // ChatErrorState.
        when (val uiDataState = lifecycleStateAware.data.uiDataState) {
            UiDataState.Content -> ChatContentLayout(
                snackbarHostState = snackbarHostState,
                content = content,
                screenState = lifecycleStateAware.data,
                onAction = onAction
            )
            UiDataState.Loading -> ItemsLoadingState()
            is UiDataState.Error -> ChatErrorState(uiDataState, onAction, Modifier.fillMaxSize())
        }
    }
}
