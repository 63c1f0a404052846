package com.sysavik.delivery.courier.orders.main.remote.response

import com.sysavik.delivery.courier.core.coordinates.remote.response.CoordinatesResponse

import kotlinx.serialization.Serializable

/**
 * Дтошка для получения координат того, куда можно встать в ожидании заказов.
 *
 * @property coordinates координаты по которым можно уточнить нужное место.
 * @property address адрес по которому можно уточнить нужное место.
 */
@Serializable
internal data class WhereToWaitAddressResponse(
    val address: String,
    val coordinates: CoordinatesResponse,
)
