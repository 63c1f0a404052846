/*
 * Adapts the view model to the other RouteFinishBottomSheet overload, passing its state flow and a
 * slot that shows the incentives route screen from model.entries.
 */
package com.sysavik.delivery.courier.orders.routeFinish.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sysavik.delivery.courier.core.navigation.CourierSingleScreenNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

@Composable
internal fun RouteFinishBottomSheet(model: RouteFinishViewModel) {
    RouteFinishBottomSheet(
        model.stateFlow,
        { CourierSingleScreenNavDisplay(NavScreenKeys.SingleScreenKeys.IncentivesRouteScreen, model.entries) },
        remember(model) { { model.ordersNavigator.popToStart() } },
    )
}
