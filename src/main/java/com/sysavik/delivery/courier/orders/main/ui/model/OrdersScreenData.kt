/*
 * Bundles the orders screen's inputs: the route request result, the active shift state, and
 * whether sending the location failed.
 */
package com.sysavik.delivery.courier.orders.main.ui.model

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.main.domain.model.ActiveShiftState

data class OrdersScreenData(
    val routeResult: RequestResult<Route?>,
    val activeShiftState: ActiveShiftState?,
    val isLocationSendingError: Boolean,
)
