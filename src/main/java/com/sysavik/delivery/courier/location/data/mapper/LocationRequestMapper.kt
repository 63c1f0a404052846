/*
 * Builds the network request item for one CourierLocation, copying its numbers and timestamp and
 * sending the source as its sourceName string.
 */
package com.sysavik.delivery.courier.location.data.mapper

import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.remote.request.CourierLocationRequest
import javax.inject.Inject
import kotlin.jvm.functions.Function1

/**
 * LocationRemoteRepositoryImpl obtains this through a Provider and calls get() once per location.
 * The location id is not carried into the request.
 */
internal class LocationRequestMapper @Inject constructor() : Function1<CourierLocation, CourierLocationRequest> {
    override fun invoke(location: CourierLocation) = with(location) {
        CourierLocationRequest(
            latitude = latitude,
            longitude = longitude,
            timestamp = timestamp,
            source = source.sourceName,
            accuracy = accuracy,
            bearing = bearing,
            speed = speed,
        )
    }
}
