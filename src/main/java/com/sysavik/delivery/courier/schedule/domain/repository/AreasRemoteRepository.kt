package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.schedule.domain.model.area.Area
import java.util.Date

interface AreasRemoteRepository {

    /**
     * Areas intersecting the square between [topRight] and [bottomLeft] on [date], for the screen [source].
     */
    suspend fun getAreas(date: Date, topRight: Coordinates, bottomLeft: Coordinates, source: String?): Set<Area>

    suspend fun getAreasByIds(ids: List<Long>): Set<Area>

}
