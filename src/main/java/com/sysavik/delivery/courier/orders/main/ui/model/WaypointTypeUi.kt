package com.sysavik.delivery.courier.orders.main.ui.model

import androidx.annotation.DrawableRes
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.route.style.DsRouteItemStyle

/**
 * How a route point is drawn in the orders list: the route line style by the point's status and
 * the icon by its format.
 */
enum class WaypointTypeUi(
    internal val routeItemStyle: DsRouteItemStyle,
    @param:DrawableRes val iconRes: Int,
) {
    DONE(DsRouteItemStyle.Done, R.drawable.ic_waypoint_done),
    ACTIVE_SENDER(DsRouteItemStyle.Active, R.drawable.ic_waypoint_sender),
    ACTIVE_SHOP(DsRouteItemStyle.Active, R.drawable.ic_waypoint_shop),
    ACTIVE_RESTAURANT(DsRouteItemStyle.Active, R.drawable.ic_waypoint_restaurant),
    ACTIVE_PHARMACY(DsRouteItemStyle.Active, R.drawable.ic_waypoint_pharmacy),
    ACTIVE_CLIENT(DsRouteItemStyle.Active, R.drawable.ic_waypoint_client),
    PLANNED_SENDER(DsRouteItemStyle.Planned, R.drawable.ic_waypoint_sender),
    PLANNED_SHOP(DsRouteItemStyle.Planned, R.drawable.ic_waypoint_shop),
    PLANNED_RESTAURANT(DsRouteItemStyle.Planned, R.drawable.ic_waypoint_restaurant),
    PLANNED_PHARMACY(DsRouteItemStyle.Planned, R.drawable.ic_waypoint_pharmacy),
    PLANNED_RECEIVER(DsRouteItemStyle.Planned, R.drawable.ic_waypoint_client),
}
