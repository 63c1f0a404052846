/*
 * Renders the billing details screen in the IDE preview by passing a hand-built
 * RouteDetailsIncomes straight to ScreenContent, with no view model or data loading. The sample
 * has five route points: two SHOP and PHARMACY sender points with order pickups, then three
 * receiver points that each pair a 40 arrival line with a 72 handover line. The point items add up
 * to 512 (162 on sender points, 350 on receiver points), and the 150 bonus is kept in
 * bonusIncomes, apart from the points.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.sysavik.delivery.courier.billing.domain.model.DetailsIncome
import com.sysavik.delivery.courier.billing.domain.model.RouteDetailsIncomes
import com.sysavik.delivery.courier.billing.domain.model.RoutePoint
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType

/**
 * Private and annotated with Preview, so only the preview tooling uses it. The second pickup
 * passes a fourth positional argument, true, that no other item sets. The second receiver point
 * adds a surge line with isSurge = true, whose 14 matches 20% of that point's 72 handover rounded
 * down (14.4), so that line's marking can be checked.
 */
@Preview
@Composable
private fun BillingDetailsPreviewContent() {
    // The total is a fixed 620 and is not summed from the item amounts below, which include the
    // common 150 bonus. SENDER and RECEIVER points are both present so both waypoint kinds render.
    // onClose does nothing here.
    ScreenContent(
        incomes = RouteDetailsIncomes(
            amount = 620,
            points = listOf(
                RoutePoint(
                    type = WaypointType.SENDER,
                    format = WaypointFormat.SHOP,
                    items = listOf(
                        DetailsIncome("Взятие заказа 0000001", amount = 54, isSurge = false),
                        DetailsIncome("Взятие заказа 0000002", 54, false, true),
                    ),
                ),
                RoutePoint(
                    type = WaypointType.SENDER,
                    format = WaypointFormat.PHARMACY,
                    items = listOf(
                        DetailsIncome("Взятие заказа 0000003", amount = 54, isSurge = false),
                    ),
                ),
                RoutePoint(
                    type = WaypointType.RECEIVER,
                    format = WaypointFormat.RECEIVER,
                    items = listOf(
                        DetailsIncome("Прибытие к клиенту", amount = 40, isSurge = false),
                        DetailsIncome("Вручение заказа 0000001", amount = 72, isSurge = false),
                    )
                ),
                RoutePoint(
                    type = WaypointType.RECEIVER,
                    format = WaypointFormat.RECEIVER,
                    items = listOf(
                        DetailsIncome("Прибытие к клиенту", amount = 40, isSurge = false),
                        DetailsIncome("Вручение заказа 0000002", amount = 72, isSurge = false),
                        DetailsIncome("Высокий спрос (+20%)", amount = 14, isSurge = true),
                    )
                ),
                RoutePoint(
                    type = WaypointType.RECEIVER,
                    format = WaypointFormat.RECEIVER,
                    items = listOf(
                        DetailsIncome("Прибытие к клиенту", amount = 40, isSurge = false),
                        DetailsIncome("Вручение заказа 0000003", amount = 72, isSurge = false),
                    )
                )
            ),
            bonusIncomes = listOf(
                DetailsIncome("Бонус", 150)
            )
        ),
        onClose = { },
    )
}
