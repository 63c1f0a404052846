package com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class PickerLauncher {
    /**
     * Compose state, so assigning a new value recomposes readers; None means no picker is
     * requested.
     */
    val state: MutableState<State> = mutableStateOf(State.None)

    /**
     * State machine representing the current interaction state of a [PickerLauncher]. The
     * launcher exists in one state at a time.
     */
    sealed interface State {
        data object None : State
        // maxImages defaults to 1, so a single image is picked unless stated otherwise.
        data class Image(val maxImages: Int = 1) : State
        data object File : State
        data object Video : State
    }
}
