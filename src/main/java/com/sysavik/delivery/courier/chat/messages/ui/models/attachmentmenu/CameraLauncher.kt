package com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu

internal interface CameraLauncher {
    /**
     * State machine representing the current interaction state of a [CameraLauncher]. The launcher
     * exists in one state at a time.
     */
    sealed interface State {
        data object None : State

        data object Requesting : State

        data object ReadyToLaunch : State
    }

    /**
     * Starts the camera; what happens in each State is left to each implementation.
     */
    fun launch()
}
