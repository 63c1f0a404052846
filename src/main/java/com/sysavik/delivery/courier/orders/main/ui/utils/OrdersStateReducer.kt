package com.sysavik.delivery.courier.orders.main.ui.utils

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState

/**
 * Assign reduceState before first use; reading it earlier throws.
 */
internal class OrdersStateReducer {

    // Applies a state transformation to the screen state held by the view model
    lateinit var reduceState: ((ScreenState<OrdersScreenState>) -> ScreenState<OrdersScreenState>) -> Unit

}
