/*
 * Adds a long-press handler to a chat message item. The handler passes the message and the item's
 * last measured bounds, in root coordinates, to the context-menu state, so the menu can be placed
 * against the item.
 */
package com.sysavik.delivery.courier.chat.messages.ui.utils

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import com.sysavik.delivery.courier.chat.messages.ui.models.ContextMenuState
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi

internal fun Modifier.messageContextMenuHandler(
    selectedMessageContext: ContextMenuState,
    message: MessageUi
) = composed {
    // Bounds stay null until the first layout pass, and a long press before then is ignored.
    var itemBounds by remember { mutableStateOf<Rect?>(null) }

    onGloballyPositioned {
        itemBounds = it.boundsInRoot()
    }.pointerInput(selectedMessageContext, message) {
        // The pointerInput is keyed on both arguments, so the detector restarts with fresh
        // references when either one changes.
        detectTapGestures(onLongPress = { offset ->
            val bounds = itemBounds
            if (bounds != null) {
                selectedMessageContext.onSelectMessageWithBounds(message, bounds)
            }
        })
    }
}
