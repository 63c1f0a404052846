/*
 * Shows the support chat with a long-press style context menu laid over it. ChatScreen keeps the
 * selected message and its on-screen bounds in remembered state, wraps them in a ContextMenuState
 * and provides it through LocalSelectedMessage. ChatContentWithContextMenu reads that state, draws
 * the chat content, and adds a dimming-free tap layer plus MessageContextMenu only while a
 * selection exists. Back press, tapping outside the menu or the keyboard closing each clear the
 * selection.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import com.sysavik.delivery.courier.chat.messages.ui.componets.MessageContextMenu
import com.sysavik.delivery.courier.chat.messages.ui.componets.SupportChatContent
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData
import com.sysavik.delivery.courier.chat.messages.ui.models.ContextMenuState
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import kotlinx.coroutines.flow.StateFlow

/**
 * Has no default, so reading it outside ChatScreen's provider throws.
 */
val LocalSelectedMessage =

    compositionLocalOf<ContextMenuState> { error("No selected message") }

@Composable
fun ChatContentWithContextMenu(
    uiState: StateFlow<ScreenState<ChatScreenState>>,
    snackbarHostState: SnackbarHostState,
    onEvent: (ChatScreenEvent) -> Unit,
    callbacks: ChatScreenCallbacks,
    topBar: @Composable () -> Unit,
) {
    val contextState = LocalSelectedMessage.current
    val selectedBounds = contextState.selectedBounds

    // Hiding the keyboard also closes any open context menu.
    KeyboardDismissHandler(onKeyboardHide = { contextState.onClear() })

    SupportChatContent(
        snackbarHostState = snackbarHostState,
        topBar = topBar,
        content = callbacks,
        onAction = onEvent,

        stateFlow = uiState,
    )

    val selected = contextState.selectedMessage
    val bounds = selectedBounds

    // The menu needs both values; the setter and onClear in ChatScreen always change them
    // together.
    if (selected != null && bounds != null) {
        // Registered only while the menu is open, so back closes the menu before any outer back
        // handling.
        BackHandler(onBack = { contextState.onClear() })
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Full-screen layer behind the menu that dismisses it on tap
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickableNoRipple(onClick = contextState.onClear),
            )
            // Declared after the tap layer so it draws on top and receives its own taps.
            MessageContextMenu(contextState, bounds, onEvent)
        }
    }
}

@Composable
fun ChatScreen(
    uiState: StateFlow<ScreenState<ChatScreenState>>,
    snackbarHostState: SnackbarHostState,
    onEvent: (ChatScreenEvent) -> Unit,
    topBar: @Composable () -> Unit,
) {
    // remember keeps the selection across recompositions but not across configuration changes.
    val selectedMessageState = remember { mutableStateOf<ChatItemUiData?>(null) }
    val selectedBoundsState = remember { mutableStateOf<Rect?>(null) }

    // Rebuilt on every recomposition from the current state values, so writes through its lambdas
    // yield a fresh ContextMenuState.
    val contextMenuState =
        ContextMenuState(
            selectedMessage = selectedMessageState.value,
            selectedBounds = selectedBoundsState.value,
            onSelectMessageWithBounds = { data, bounds ->
                selectedMessageState.value = data
                selectedBoundsState.value = bounds
            },
            onClear = {
                selectedMessageState.value = null
                selectedBoundsState.value = null
            },
        )

    CompositionLocalProvider(
        LocalSelectedMessage provides contextMenuState,
    ) {
        ChatContentWithContextMenu(
            snackbarHostState = snackbarHostState,
            topBar = topBar,
            callbacks = ChatScreenCallbacks(onEvent),
            onEvent = onEvent,
            uiState = uiState,
        )
    }
}

// Calls onKeyboardHide when the IME goes from visible to hidden.
@Composable
fun KeyboardDismissHandler(onKeyboardHide: () -> Unit) {
    val density = LocalDensity.current
    val imeBottom = WindowInsets.ime.getBottom(density)

    // Starts false so a keyboard already hidden at first composition does not fire the callback.
    var wasVisible by remember { mutableStateOf(false) }

    // Reruns on each inset change: 0 to 300 sets wasVisible, 300 to 0 fires onKeyboardHide, 300 to
    // 250 mid-animation does nothing.
    LaunchedEffect(imeBottom) {
        val isOpen = imeBottom > 0
        if (wasVisible && !isOpen) {
            onKeyboardHide()
        }
        wasVisible = isOpen
    }
}
