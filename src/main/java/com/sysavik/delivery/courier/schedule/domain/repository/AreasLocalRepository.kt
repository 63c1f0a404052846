/*
 * Local store for the loaded areas and the user's current choice of area, date, extra areas and
 * start point, each observable through a Flow. selectedDate is non-null as a property but nullable
 * in its Flow, and the extra area ids are the same, so observers must handle null.
 */
package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Most selection values have both a plain property and a Flow counterpart for observers.
 */
interface AreasLocalRepository {

    var areas: Set<AreaWithSlots>

    val areasFlow: Flow<Set<AreaWithSlots>>

    var rememberSquare: List<Pair<Coordinates, Coordinates>>

    val selectedArea: AreaWithSlots?

    var selectedAreaId: Long?

    val selectedAreaIdFlow: Flow<Long?>

    var selectedDate: Date

    val selectedDateFlow: Flow<Date?>

    var selectedExtraAreaIds: List<Long>

    val selectedExtraAreaIdsFlow: Flow<List<Long>?>

    var selectedStartPointId: Long?

    val selectedStartPointIdFlow: Flow<Long?>

    fun clearCache()

    fun clearExtraAreaList()

    fun resetAreas()

    suspend fun updateExtraAreaList(
        areaId: Long,
        checked: Boolean
    )

    /**
     * The parameter name gives the pair's order as the north-east corner, then the south-west
     * corner.
     */
    fun updateRememberSquare(northEastSouthWest: Pair<Coordinates, Coordinates>)
}
