package com.sysavik.delivery.courier.schedule.remote.response.shift

import com.sysavik.delivery.courier.core.coordinates.remote.response.CoordinatesResponse
import com.sysavik.delivery.courier.core.serializer.FullTimeSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Магазин смены
 *
 * @property id идентификатор
 * @property address адрес
 * @property coordinates координаты
 * @property name наименование
 * @property workingTime время работы магазина
 * @property formatName наименование формата
 * @property phoneNumber телефон магазина
 */
@Serializable
data class ShiftShopResponse(
    val id: Long,
    val address: String? = null,
    val coordinates: CoordinatesResponse? = null,
    val name: String? = null,
    @SerialName("working_time_till")
    @Serializable(with = FullTimeSerializer::class)
    val workingTime: Date? = null,
    @SerialName("format_name")
    val formatName: String? = null,
    @SerialName("phone_number")
    val phoneNumber: String? = null
)
