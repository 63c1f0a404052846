/*
 * Adapts a route item tap into a RouteItemClicked event carrying its Long id.
 */
package com.sysavik.delivery.courier.billing.ui.main

internal typealias RouteItemClickHandler = (Long) -> Unit

internal fun routeItemClickHandler(model: BillingViewModel): RouteItemClickHandler = { id ->
    model.postEvent(BillingScreenEvent.RouteItemClicked(id))
}
