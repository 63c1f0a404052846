/*
 * Fetches delivery areas from the remote API on the IO context and turns the responses into a set
 * of domain areas. The date-and-bounding-box query formats the date and both corner coordinates
 * into strings before calling the API. The id-based query sends the id list as given. Both results
 * pass through toAreas, which maps each response and collects the results into a set.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.extensions.dateFormat
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.data.mapper.AreaMapper
import com.sysavik.delivery.courier.schedule.domain.repository.AreasRemoteRepository
import com.sysavik.delivery.courier.schedule.remote.api.AreasApi
import com.sysavik.delivery.courier.schedule.remote.response.areas.AreaResponse

import java.util.Date

import javax.inject.Provider

class AreasRemoteRepositoryImpl(
    private val api: AreasApi,
    private val areaMapper: Provider<AreaMapper>,
) : AreasRemoteRepository {

    override suspend fun getAreas(
        date: Date,
        topRight: Coordinates,
        bottomLeft: Coordinates,
        source: String?,
    ) = withIOContext {
        val formattedDate = date.dateFormat()
        // Each corner is sent longitude first, then latitude: longitude 37.6 and latitude 55.7
        // become "37.6,55.7".
        val topRightPoint = "${topRight.longitude},${topRight.latitude}"
        val bottomLeftPoint = "${bottomLeft.longitude},${bottomLeft.latitude}"
        api.getAreas(formattedDate, source, topRightPoint, bottomLeftPoint).toAreas()
    }

    override suspend fun getAreasByIds(ids: List<Long>) =
        withIOContext { api.getAreasByIds(ids).areas.toAreas() }

    /**
     * The Provider is asked for a mapper once per element, and the results go into a Set, so areas
     * that map to equal values are kept once.
     */
    private fun List<AreaResponse>.toAreas() = map { areaMapper.get().invoke(it) }.toSet()
}
