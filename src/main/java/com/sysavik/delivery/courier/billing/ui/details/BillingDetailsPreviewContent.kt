package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.sysavik.delivery.courier.billing.domain.model.DetailsIncome
import com.sysavik.delivery.courier.billing.domain.model.RouteDetailsIncomes
import com.sysavik.delivery.courier.billing.domain.model.RoutePoint
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType

/**
 * IDE preview of ScreenContent with fixed sample data: two sender stops (shop and pharmacy), three
 * receiver stops and one common bonus.
 */
@Preview
@Composable
private fun BillingDetailsPreviewContent() {
    // The total is a fixed 620 and is not summed from the item amounts below, which include the
    // common 150 bonus. SENDER and RECEIVER points are both present so both waypoint kinds render.
    // onBack does nothing here.
    ScreenContent(
        income = RouteDetailsIncomes(
            total = 620,
            points = listOf(
                RoutePoint(
                    type = WaypointType.SENDER,
                    format = WaypointFormat.SHOP,
                    items = listOf(
                        DetailsIncome("Взятие заказа 0000001", itemsCount = 54, isMain = false),
                        DetailsIncome("Взятие заказа 0000002", 54, false, true),
                    ),
                ),
                RoutePoint(
                    type = WaypointType.SENDER,
                    format = WaypointFormat.PHARMACY,
                    items = listOf(
                        DetailsIncome("Взятие заказа 0000003", itemsCount = 54, isMain = false),
                    ),
                ),
                RoutePoint(
                    type = WaypointType.RECEIVER,
                    format = WaypointFormat.RECEIVER,
                    items = listOf(
                        DetailsIncome("Прибытие к клиенту", itemsCount = 40, isMain = false),
                        DetailsIncome("Вручение заказа 0000001", itemsCount = 72, isMain = false),
                    )
                ),
                RoutePoint(
                    type = WaypointType.RECEIVER,
                    format = WaypointFormat.RECEIVER,
                    items = listOf(
                        DetailsIncome("Прибытие к клиенту", itemsCount = 40, isMain = false),
                        DetailsIncome("Вручение заказа 0000002", itemsCount = 72, isMain = false),
                        DetailsIncome("Высокий спрос (+20%)", itemsCount = 14, isMain = true),
                    )
                ),
                RoutePoint(
                    type = WaypointType.RECEIVER,
                    format = WaypointFormat.RECEIVER,
                    items = listOf(
                        DetailsIncome("Прибытие к клиенту", itemsCount = 40, isMain = false),
                        DetailsIncome("Вручение заказа 0000003", itemsCount = 72, isMain = false),
                    )
                )
            ),
            common = listOf(
                DetailsIncome("Бонус", 150)
            )
        ),
        onBack = { },
    )
}
