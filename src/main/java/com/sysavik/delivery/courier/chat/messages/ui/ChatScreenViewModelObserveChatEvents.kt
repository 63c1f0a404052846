package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.domain.models.ChatEvent
import com.sysavik.delivery.courier.core.ui.model.ScreenState

import kotlinx.coroutines.flow.update

internal suspend inline fun ChatScreenViewModel.observeChatEvents(chatEvent: ChatEvent) {
    when (chatEvent) {
        is ChatEvent.CsatRequest -> {
            postSideEffectNow(
                ChatScreenSideEffects.OpenReview(
                    dialogId = chatEvent.dialogId,
                    evaluationType = chatEvent.evaluationType,
                    requestId = chatEvent.csatRequestId
                )
            )
        }
        is ChatEvent.Typing -> {
            val isActive = chatEvent.isActive
            // A typing change also clears the loading flag and keeps every other data field.
            _stateFlow.update { currentState ->
                val retVal = ScreenState(
                    isLoading = false,
                    data = currentState.data.copy(isTyping = isActive)
                )
                // The listener gets the state from before this update. MutableStateFlow.update can
                // rerun this lambda, so it may fire more than once.
                onChangeState(stateFlow.value, retVal)

                retVal
            }
        }
        is ChatEvent.ChatError -> handleChatError(null)
    }
}
