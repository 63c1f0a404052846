/*
 * Loads delivery areas for a map viewport, attaches slot availability chosen by request source,
 * and caches the result in the local areas repository. fetchAreaSet pulls areas for a date and
 * bounding box, asks availability only for enabled ones, converts each through mapToAreaMapFull,
 * merges new ones into the cache and records the box. loadExtraAreaByIds adds specific areas
 * without availability data, while resetSlotsForArea rebuilds availability for every cached area.
 * Because merging keeps existing entries, only resetSlotsForArea refreshes availability of areas
 * already cached.
 */
package com.sysavik.delivery.courier.schedule.domain.interactor

import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.extensions.mapToIds
import com.sysavik.delivery.courier.schedule.domain.model.area.Area
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaAvailability
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.domain.model.area.AreasRequestSource
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.domain.repository.AreasRemoteRepository
import com.sysavik.delivery.courier.schedule.domain.repository.MarketSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.domain.repository.PlanningSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import java.util.Date
import kotlin.math.pow
import kotlin.math.sqrt

class AreasInteractor(
    private val areasLocalRepository: AreasLocalRepository,
    private val areasRemoteRepository: AreasRemoteRepository,
    private val planningSlotsRemoteRepository: PlanningSlotsRemoteRepository,
    private val marketSlotsRemoteRepository: MarketSlotsRemoteRepository,
    private val slotLocalRepository: SlotLocalRepository,
    coordinatesInteractor: CoordinatesInteractor,
) {

    /**
     * The returned set may lack some requested ids; callers treat any missing area as available
     * with 0 slots.
     */
    private suspend fun getAreaAvailabilityBySource(
        ids: ArrayList<Long>,
        requestSource: AreasRequestSource?
    ): Set<AreaAvailability> = when (requestSource) {
        // With no source, or for favourite areas (no slot to ask about), no request is made and
        // every area falls back to selectable with 0 slots.
        null, AreasRequestSource.SUBSCRIPTION -> setOf()
        // Market availability uses the date stored in the local repository, not a date passed in
        // by the caller.
        AreasRequestSource.MARKET ->
            marketSlotsRemoteRepository
                .getMarketSlotsAvailability(
                    ids,
                    areasLocalRepository.selectedDate
                )
        else -> {
            // Other sources query the required slot window; requireNotNull throws
            // IllegalArgumentException if no movement type has been set beforehand.
            val startTime = slotLocalRepository.requiredSlotStartTime()
            val endTime = slotLocalRepository.requiredSlotEndTime()
            planningSlotsRemoteRepository
                .getAvailabilityOnAreas(
                    ids,
                    requireNotNull(slotLocalRepository.slotMovementType),
                    startTime,
                    endTime
                )
        }
    }

    /**
     * findById here runs on the set being built, so an area whose id is already cached keeps its
     * old entry and availability; only unseen ids are added.
     */
    private fun mergeWithCurrentAreas(areas: Set<AreaWithSlots>) {
        areasLocalRepository.areas = areasLocalRepository.areas.toMutableSet().apply {
            areas.forEach { area ->
                val isExistArea = findById(area.id)
                if (isExistArea == null) add(area)
            }
        }.toSet()
    }

    fun mapToAreaMapFull(
        areaList: Set<Area>,
        availabilityList: Set<AreaAvailability>,
    ): Set<AreaWithSlots> = areaList.map { area ->

        val startPoints = area.startPoints
        val externalPoints = area.outerRing

        // Start point closest to the outer ring's centroid, or the centroid itself when there are no start points
        val middlePoint =
            if (startPoints.isNotEmpty())
                startPoints
                    .map { it.coordinates }
                    .minBy {
                        // Plain Euclidean distance in degrees to the mean of the ring vertices.
                        // Example: ring (0,0),(0,2),(2,2),(2,0) gives mean (1,1); start points at
                        // distance 0.5 and about 2.83 pick the first.
                        sqrt(
                            (externalPoints.sumOf { it.longitude } / externalPoints.size - it.longitude)
                                .pow(2.0) +
                            (externalPoints.sumOf { it.latitude } / externalPoints.size - it.latitude)
                                .pow(2.0)
                        )
                    }
            else
                Coordinates(
                    externalPoints.sumOf { it.latitude } / externalPoints.size,
                    externalPoints.sumOf { it.longitude } / externalPoints.size
                )

        // An area absent from availabilityList ends up available with 0 slots.
        val isAvailable = availabilityList.findById(area.id)
        AreaWithSlots(
            id = area.id,
            name = area.name,
            middlePoint = middlePoint,
            outerRing = area.outerRing,
            innerRings = area.innerRings,
            availability = isAvailable?.available ?: true,
            startPoints = area.startPoints,
            slotsCount = isAvailable?.slotCount ?: 0,
            disabledCause = area.disabledCause,
            labels = area.labels
        )
    }.toSet()

    suspend fun fetchAreaSet(
        date: Date,
        topRight: Coordinates,
        bottomLeft: Coordinates,
        source: AreasRequestSource?
    ) {
        // The full set, disabled areas included, is mapped below; disabled ones get no
        // availability request and keep their disabledCause.
        val areaSet = areasRemoteRepository
            .getAreas(date, topRight, bottomLeft, source?.code)

        val enabledAreasList = areaSet
            .mapNotNull { area -> area.takeIf { area.disabledCause == null } }

        val areaIds = enabledAreasList.mapToIds()

        val areaAvailability = getAreaAvailabilityBySource(ArrayList(areaIds), source)

        mergeWithCurrentAreas(mapToAreaMapFull(areaSet, areaAvailability))
        // The square is recorded only after the merge, so a failed remote call above leaves the
        // remembered square unchanged.
        areasLocalRepository.updateRememberSquare(topRight to bottomLeft)
    }

    suspend fun loadExtraAreaByIds(
        ids: List<Long>
    ): Set<AreaWithSlots> {
        val allAreas = areasRemoteRepository.getAreasByIds(ids)
        // Empty availability makes every loaded area available with 0 slots.
        val areaWithSlotsList = mapToAreaMapFull(allAreas, setOf())
        mergeWithCurrentAreas(areaWithSlotsList)
        // Replaces the previous extra ids with the ids actually returned, not the ids requested.
        areasLocalRepository.selectedExtraAreaIds = allAreas.mapToIds()
        return areaWithSlotsList
    }

    suspend fun resetSlotsForArea(source: AreasRequestSource?) {
        // Unlike fetchAreaSet, ids of disabled cached areas are also sent for availability.
        val areaIds = areasLocalRepository
            .areas
            .mapToIds()

        val fullSlots = getAreaAvailabilityBySource(ArrayList(areaIds), source)

        // The whole cached set is rebuilt, so any area missing from the response, or every area
        // when the source is null or SUBSCRIPTION, resets to available with 0 slots.
        areasLocalRepository.areas = areasLocalRepository.areas.map { areaWithSlots ->
            val availability = fullSlots.findById(areaWithSlots.id)

            AreaWithSlots(
                id = areaWithSlots.id,
                name = areaWithSlots.name,
                middlePoint = areaWithSlots.middlePoint,
                outerRing = areaWithSlots.outerRing,
                innerRings = areaWithSlots.innerRings,
                availability = if (availability != null) availability.available else true,
                startPoints = areaWithSlots.startPoints,
                slotsCount = availability?.slotCount ?: 0,
                disabledCause = areaWithSlots.disabledCause,
                labels = areaWithSlots.labels
            )
        }.toSet()
    }
}
