package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.details.ui.model.OperationDetailsUi

import kotlinx.coroutines.flow.FlowCollector

// Only drains the state flow; emitted values are ignored.
internal object SendingRequestCollector : FlowCollector<ScreenState<OperationDetailsUi?>> {

    /**
     * The body is empty because collecting only serves to run the upstream flow.
     */
    override suspend fun emit(value: ScreenState<OperationDetailsUi?>) {

    }
}
