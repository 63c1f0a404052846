package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState

/**
 * Помечает состояние как отправляющее запрос и сбрасывает ошибку
 */
internal class SetSendingRequest : (ScreenState) -> ScreenState {

    /**
     * Clearing the error means an earlier failure is not shown while the new request is in flight.
     */
    override fun invoke(state: ScreenState): ScreenState = state.copy(isSendingRequest = true, error = null)
}
