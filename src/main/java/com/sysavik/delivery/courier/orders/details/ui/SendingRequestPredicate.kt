package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState

internal class SendingRequestPredicate : suspend (ScreenState) -> Boolean {

    /**
     * Only isSendingRequest decides; no other state field is read.
     */
    override suspend fun invoke(state: ScreenState): Boolean {
        return state.isSendingRequest
    }
}
