/*
 * Builds the income breakdown for one route. The total sums every waypoint transaction together
 * with every transaction under other. Each waypoint becomes a point whose type and format come
 * from the injected mappers. Its transactions go through RouteTransactionMapper, which also turns
 * the other transactions into bonus incomes.
 */
package com.sysavik.delivery.courier.billing.data.mapper

import com.sysavik.delivery.courier.billing.domain.model.RouteDetailsIncomes
import com.sysavik.delivery.courier.billing.domain.model.RoutePoint
import com.sysavik.delivery.courier.billing.remote.response.BillingRouteDetailsResponse
import com.sysavik.delivery.courier.core.route.data.mapper.WaypointFormatMapper
import com.sysavik.delivery.courier.core.route.data.mapper.WaypointTypeMapper
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType

class BillingRouteDetailsMapper(
    private val mapper: RouteTransactionMapper,
    private val routePointTypeMapper: WaypointTypeMapper,
    private val waypointFormatMapper: WaypointFormatMapper
) : Function1<BillingRouteDetailsResponse, RouteDetailsIncomes> {
    override fun invoke(response: BillingRouteDetailsResponse): RouteDetailsIncomes =
        RouteDetailsIncomes(
            amount = response.waypoints.flatMap {
                it.transactions.map {
                    it.amount
                }
            }.sum() +
                response.other.map { it.transaction.amount }.sum(),
            points = response.waypoints.map {
                // getValue throws NoSuchElementException when the waypoint's pointType has no
                // entry in the type map.
                val pointType = routePointTypeMapper.map.getValue(it.pointType)
                RoutePoint(
                    type = pointType,
                    format = waypointFormatMapper.map.getOrDefault(
                        it.pointFormat,
                        when (pointType) {
                            // The fallback applies only when pointFormat has no entry in the
                            // format map: a RECEIVER point gets the RECEIVER format and any other
                            // type gets SHOP.
                            WaypointType.RECEIVER -> WaypointFormat.RECEIVER
                            else -> WaypointFormat.SHOP
                        }
                    ),
                    items = it.transactions.map { mapper(it) }
                )

            },
            bonusIncomes = response.other.map {
                // These transactions are counted in amount above as well as listed here.
                mapper(it.transaction)
            }
        )
}
