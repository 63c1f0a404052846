/*
 * Turns a CourierLocation into a LocationEntity for local storage, writing each numeric reading as
 * its string form and the source as its sourceName.
 */
package com.sysavik.delivery.courier.location.data.mapper

import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.local.entity.LocationEntity
import kotlin.jvm.functions.Function1

internal object LocationToEntityMapper : Function1<CourierLocation, LocationEntity> {
    /**
     * LocationFromEntityMapper reverses this. For example, a bearing of 90.5f is stored as "90.5"
     * and parsed back with toFloat.
     */
    override fun invoke(location: CourierLocation) = with(location) {
        LocationEntity(
            latitude = latitude.toString(),
            longitude = longitude.toString(),
            accuracy = accuracy.toString(),
            bearing = bearing.toString(),
            speed = speed.toString(),
            source = source.sourceName,
            timestamp = timestamp,
            id = id,
        )
    }
}
