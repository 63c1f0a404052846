/*
 * Sends a batch of courier locations to the server in one API call. Each location is mapped to a
 * request item, and the resulting list is wrapped in a LocationRequest.
 */
package com.sysavik.delivery.courier.location.data.repository

import com.sysavik.delivery.courier.location.data.mapper.LocationRequestMapper
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.remote.api.LocationApi
import com.sysavik.delivery.courier.location.remote.request.LocationRequest
import javax.inject.Inject
import javax.inject.Provider

internal class LocationRemoteRepositoryImpl @Inject constructor(
    private val api: LocationApi,
    private val mapper: Provider<LocationRequestMapper>,
) {

    suspend fun sendLocation(locations: List<CourierLocation>) {
        // An empty input list still makes the call, carrying an empty list.
        api.sendLocation(
            data = locations.map { mapper.get().invoke(it) }.let(::LocationRequest)
        )
    }

}
