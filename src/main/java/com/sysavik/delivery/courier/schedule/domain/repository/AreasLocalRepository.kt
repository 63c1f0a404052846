package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Most selection values have both a plain getter and a Flow counterpart for observers.
 */
internal interface AreasLocalRepository {

    fun getRememberSquare(): MutableList<Pair<Coordinates, Coordinates>>

    /**
     * Accepts null; a LinkedHashSet keeps the areas in insertion order.
     */
    fun setAreas(areas: LinkedHashSet<AreaWithSlots>?)

    fun getAreas(): Set<AreaWithSlots>

    fun getAreasFlow(): Flow<Set<AreaWithSlots>>

    fun getSelectedAreaId(): Long?

    fun updateRememberSquare(square: Pair<Coordinates, Coordinates>)

    fun resetAreas()

    fun getSelectedArea(): AreaWithSlots?

    fun getSelectedDate(): Date?

    fun getSelectedDateFlow(): Flow<Date?>

    fun getSelectedStartPointId(): Long?

    fun setSelectedStartPointId(id: Long?)

    fun getSelectedAreaIdFlow(): Flow<Long?>

    fun getSelectedExtraAreaIdsFlow(): Flow<List<Long>?>

    fun getSelectedStartPointIdFlow(): Flow<Long?>

    fun setSelectedDate(date: Date)

    fun setSelectedAreaId(id: Long?)

    fun clearCache()

    /**
     * The only suspending member here, so it must be called from a coroutine.
     */
    suspend fun updateExtraAreaList(
        areaId: Long,
        add: Boolean
    )

    fun getSelectedExtraAreaIds(): MutableList<Long>

    fun setSelectedExtraAreaIds(ids: ArrayList<Long>)

    fun clearExtraAreaList()


}
