package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.domain.models.ChatEvent
import com.sysavik.delivery.courier.core.ui.model.ScreenState


internal suspend inline fun ChatScreenViewModel.observeChatEvents(chatEvent: ChatEvent) {
    when (chatEvent) {
        is ChatEvent.CsatRequest -> {
            postSideEffectNow(
                ChatScreenSideEffects.OpenReview(
                    dialogId = chatEvent.dialogId,
                    evaluationType = chatEvent.evaluationType,
                    csatRequestId = chatEvent.csatRequestId
                )
            )
        }
        is ChatEvent.Typing -> {
            val isActive = chatEvent.isActive
            // A typing change also clears the loading flag and keeps every other data field.
            // updateState can rerun this lambda, so the state listener may fire more than once.
            updateState { currentState ->
                ScreenState(
                    isLoading = false,
                    data = currentState.data.copy(isTypingEnabled = isActive)
                )
            }
        }
        is ChatEvent.ChatError -> handleChatError(null)
    }
}
