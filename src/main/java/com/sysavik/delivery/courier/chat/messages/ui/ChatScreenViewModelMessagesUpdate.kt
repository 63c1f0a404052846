/*
 * Builds a screen-state reducer that puts a new chat item list into the incoming state, switches
 * the screen to content, and sets the media button's visibility from the remote config held by the
 * view model.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData

import com.sysavik.delivery.courier.core.ui.model.ScreenState

internal class ChatScreenViewModelMessagesUpdate(
    private val model: ChatScreenViewModel,
    private val list: List<ChatItemUiData>
) : (ScreenState<ChatScreenState>, ScreenState<ChatScreenState>) -> ScreenState<ChatScreenState> {

    override fun invoke(
        current: ScreenState<ChatScreenState>,
        state: ScreenState<ChatScreenState>
    ): ScreenState<ChatScreenState> {
        // The result is built from the state argument. Only chatItems, uiDataState and the media
        // flag change, and every other field is copied through. When a loaded config has
        // isSendMediaEnabled false, the button is hidden.
        return state.data
            .let { currentState ->
                currentState.copy(
                    chatItems = list,
                    uiDataState = UiDataState.Content,
                    inputContainerState = currentState.inputContainerState.copy(
                        // Media sending stays enabled until the remote config is known
                        isMediaButtonVisible = model.chatConfigProvider
                            .currentRemoteConfig
                            ?.isSendMediaEnabled
                            ?: true
                    )
                )
            }
            .let { ScreenState(data = it) }
    }
}
