/*
 * Reports whether a screen state has a request in flight, so it can serve as a suspending filter
 * that keeps only those states.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.details.ui.model.OperationDetailsUi

internal class SendingRequestPredicate : suspend (ScreenState<OperationDetailsUi?>) -> Boolean {

    override suspend fun invoke(state: ScreenState<OperationDetailsUi?>): Boolean {
        return state.isSendingRequest
    }
}
