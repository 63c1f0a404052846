package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import java.util.Date

internal interface AreasRemoteRepository {

    /**
     * Both methods wrap a nullable list, so callers must handle a null body.
     */
    suspend fun getAreas(date: Date, topCoordinates: Coordinates, bottomCoordinates: Coordinates, requestId: String): ApiResponse<List<AreaWithSlots>?>

    suspend fun getAreasByIds(ids: List<Long>): ApiResponse<List<AreaWithSlots>?>

}
