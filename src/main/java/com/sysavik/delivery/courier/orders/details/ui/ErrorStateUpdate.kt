/*
 * Builds a state reducer that records a request failure, and the reducer is meant to be applied to
 * the current screen state.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.details.ui.model.OperationDetailsUi

internal class ErrorStateUpdate(
    private val error: Throwable,
) : (ScreenState<OperationDetailsUi?>) -> ScreenState<OperationDetailsUi?> {

    override fun invoke(state: ScreenState<OperationDetailsUi?>): ScreenState<OperationDetailsUi?> {
        // Only requestError changes, and every other field of the state is carried over unchanged
        // by copy.
        return state.copy(
            requestError = error
        )
    }
}
