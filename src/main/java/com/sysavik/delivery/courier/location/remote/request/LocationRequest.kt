package com.sysavik.delivery.courier.location.remote.request

import kotlinx.serialization.Serializable

/**
 * Модель отправки координат на бэк
 * @property data список местаположений
 */
@Serializable
data class LocationRequest(
    val data: List<CourierLocationRequest>,
)
