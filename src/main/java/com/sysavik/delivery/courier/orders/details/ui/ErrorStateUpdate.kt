package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState

/**
 * Reducer that copies the state with only the error replaced.
 */
internal class ErrorStateUpdate(
    private val error: Throwable,
) : (ScreenState) -> ScreenState {

    override fun invoke(state: ScreenState): ScreenState {
        return state.copy(
            error = error
        )
    }
}
