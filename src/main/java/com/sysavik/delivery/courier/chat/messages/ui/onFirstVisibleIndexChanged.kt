package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import kotlinx.coroutines.flow.update

// The new-message button is shown once the list is scrolled past the first items.
internal suspend fun ChatScreenViewModel.onFirstVisibleIndexChanged(index: Int) {
    // Indices 0 to 2 hide the button, and index 3 or higher shows it.
    val nIndex = index > 2
    // Skips the update when visibility is unchanged, so scrolling doesn't emit a new state every
    // time.
    if (stateFlow.value.data.isNewMessageButtonVisible != nIndex) {
        updateState {
            ScreenState(
                data = it.data.copy(isNewMessageButtonVisible = nIndex)
            )
        }
    }
}
