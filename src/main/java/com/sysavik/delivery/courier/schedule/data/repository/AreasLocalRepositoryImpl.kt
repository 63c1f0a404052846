/*
 * Keeps the courier's area-selection state: loaded areas, remembered map squares, the selected
 * area, date, extra areas and start point. Each property reads and writes through a delegate held
 * by areasCacheHolder. The matching flow is taken from that same delegate's getValueFlow, so
 * assignments through the properties reach the flows' collectors. Update methods build a new list
 * and assign it, which goes through the delegate setter.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.extensions.mapSetNotNull
import com.sysavik.delivery.courier.schedule.data.cache.AreasCache
import com.sysavik.delivery.courier.schedule.data.cache.AreasCacheHolder
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache

import java.util.Date

import kotlinx.coroutines.flow.Flow

class AreasLocalRepositoryImpl(
    private val cache: ReferencesCache,
    private val areasCacheHolder: AreasCacheHolder,
    private val configurationRepository: UserConfigurationRepositoryImpl
) : AreasLocalRepository {

    override var areas: Set<AreaWithSlots> by areasCacheHolder.areasDelegate
    override val areasFlow: Flow<Set<AreaWithSlots>> =
        areasCacheHolder.areasDelegate.getValueFlow().mapSetNotNull()
    override var rememberSquare: List<Pair<Coordinates, Coordinates>> by areasCacheHolder.squareDelegate
    override val selectedArea: AreaWithSlots?
        get() = selectedAreaId?.let { areas.findById(it) }
    override var selectedAreaId: Long? by areasCacheHolder.selectedAreaIdDelegate
    override val selectedAreaIdFlow: Flow<Long?> = areasCacheHolder.selectedAreaIdDelegate.getValueFlow()
    override var selectedDate: Date
        by areasCacheHolder.selectedDateDelegate
    override val selectedDateFlow: Flow<Date?> = areasCacheHolder.selectedDateDelegate.getValueFlow()
    override var selectedExtraAreaIds: List<Long>
        by areasCacheHolder.selectedExtraAreaIdsDelegate
    override val selectedExtraAreaIdsFlow: Flow<List<Long>?> =
        areasCacheHolder.selectedExtraAreaIdsDelegate.getValueFlow()
    override var selectedStartPointId: Long? by areasCacheHolder.selectedStartPointIdDelegate
    override val selectedStartPointIdFlow: Flow<Long?> =
        areasCacheHolder.selectedStartPointIdDelegate.getValueFlow()

    override fun clearCache() {
        // Only the AreasCache entry of the shared ReferencesCache is cleared; nothing happens if
        // it has no entry.
        cache.hashMap[AreasCache]?.clear()
    }

    override fun clearExtraAreaList() {
        areasCacheHolder.selectedExtraAreaIdsDelegate.clear()
    }

    override fun resetAreas() {
        // Only the squares and the areas are cleared; the selected ids, date and extra areas keep
        // their values.
        areasCacheHolder.run {
            squareDelegate.clear()
            areasDelegate.clear()
        }
    }

    // Toggles the area in the extra list; checked additions are limited by the preference settings.
    override suspend fun updateExtraAreaList(areaId: Long, checked: Boolean) {
        with(selectedExtraAreaIds) {
            // An id already in the list is removed whatever checked is.
            if (contains(areaId)) {
                selectedExtraAreaIds = selectedExtraAreaIds.toMutableList().apply {
                    remove(areaId)
                }

                return
            }

            // With extraAreasNumber 3 and three extras already chosen, a checked id is not added,
            // but an unchecked one is, since its limit is Int.MAX_VALUE.
            val maxCount = when (checked) {
                true -> configurationRepository.getPreferenceSettings().extraAreasNumber
                else -> Int.MAX_VALUE
            }

            // size is that of the list read on entry to with, not the copy assigned below.
            if (size < maxCount) {
                selectedExtraAreaIds = selectedExtraAreaIds.toMutableList().apply {
                    add(areaId)
                }
            }

        }
    }

    override fun updateRememberSquare(northEastSouthWest: Pair<Coordinates, Coordinates>) {
        // Appended on every call, with no duplicate check or size limit; only resetAreas empties
        // it.
        rememberSquare = rememberSquare.toMutableList().apply {
            add(northEastSouthWest)
        }
    }
}
