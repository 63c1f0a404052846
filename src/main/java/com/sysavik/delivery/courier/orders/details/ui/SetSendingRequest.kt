/*
 * Returns the screen state marked as sending a request.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.details.ui.model.OperationDetailsUi

/**
 * Помечает состояние как отправляющее запрос и сбрасывает ошибку
 */
internal class SetSendingRequest : (ScreenState<OperationDetailsUi?>) -> ScreenState<OperationDetailsUi?> {

    /**
     * copy keeps the content and clears requestError, so no earlier error stays shown while the
     * new request is pending.
     */
    override fun invoke(state: ScreenState<OperationDetailsUi?>): ScreenState<OperationDetailsUi?> = state.copy(isSendingRequest = true, requestError = null)
}
