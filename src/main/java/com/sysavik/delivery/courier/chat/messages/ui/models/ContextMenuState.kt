/*
 * Holds the message selected for the context menu, its on-screen bounds, and the callbacks that
 * set or clear the selection.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

import androidx.compose.ui.geometry.Rect

data class ContextMenuState(
    val selectedMessage: ChatItemUiData?,
    val selectedBounds: Rect?,
    val onSelectMessageWithBounds: (ChatItemUiData, Rect) -> Unit,
    val onClear: () -> Unit
)
