/*
 * Converts a stored LocationEntity back into a CourierLocation by parsing its text-held numeric
 * fields and resolving its source value into a CourierLocationSource.
 */
package com.sysavik.delivery.courier.location.data.mapper

import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.domain.model.CourierLocationSource
import com.sysavik.delivery.courier.location.local.entity.LocationEntity
import kotlin.jvm.functions.Function1

internal object LocationFromEntityMapper : Function1<LocationEntity, CourierLocation> {
    override fun invoke(entity: LocationEntity) = with(entity) {
        CourierLocation(
            latitude = latitude.toDouble(),
            longitude = longitude.toDouble(),
            accuracy = accuracy.toFloat(),
            bearing = bearing.toFloat(),
            speed = speed.toFloat(),
            source = CourierLocationSource.map[source] ?: CourierLocationSource.NETWORK,
            timestamp = timestamp,
            id = id,
        )
    }
}
