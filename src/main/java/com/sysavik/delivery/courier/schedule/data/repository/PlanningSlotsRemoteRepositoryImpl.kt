/*
 * Fetches suggested planning slots and area availability, and accepts a suggested slot, through
 * PlanningApi. Each method turns its Date arguments into formatted strings and its MovementType
 * into its value before calling the API, and runs inside withIOContext. Responses are turned into
 * domain models either by an injected mapper or by building AreaAvailability inline.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.extensions.fullDateTimeSSSZoneFormat
import com.sysavik.delivery.courier.core.extensions.fullDateTimeSSZoneFormat
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.data.mapper.AreaPlanningAvailabilityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SuggestedSlotListMapper
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaAvailability
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlotList
import com.sysavik.delivery.courier.schedule.domain.repository.PlanningSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.remote.api.PlanningApi
import com.sysavik.delivery.courier.schedule.remote.request.AcceptAvailableSlotRequest

import java.util.Date

import javax.inject.Inject
import javax.inject.Provider

/**
 * The mappers come in as Providers, so each call asks its Provider for a mapper through get()
 * rather than keeping one instance in a field.
 */
class PlanningSlotsRemoteRepositoryImpl @Inject internal constructor(
  private val planningApi: PlanningApi,
  private val suggestedSlotListMapper: Provider<SuggestedSlotListMapper>,
  private val areaPlanningAvailabilityMapper: Provider<AreaPlanningAvailabilityMapper>
) : PlanningSlotsRemoteRepository {

  override suspend fun getSuggestedSlots(
    areaId: Long,
    startTime: Date,
    endTime: Date,
    movementType: MovementType
  ): SuggestedSlotList {
    // The mapper is applied through let, so it is used as a function from the API response to
    // SuggestedSlotList.
    return withIOContext {
      planningApi.getSuggestedSlots(
        areaId = areaId,
        startTime = startTime.fullDateTimeSSSZoneFormat(),
        endTime = endTime.fullDateTimeSSSZoneFormat(),
        movementType = movementType.value
      ).let(suggestedSlotListMapper.get())
    }
  }

  override suspend fun getAvailabilityOnAreas(
    ids: ArrayList<Long>,
    movementType: MovementType,
    startTime: Date,
    endTime: Date
  ): Set<AreaAvailability> {
    return withIOContext {
      // An empty id list returns an empty set without any network request.
      if (ids.isEmpty()) {
        return@withIOContext emptySet()
      }

      planningApi.getAvailabilityOnAreas(
        areaIds = ids,
        movementType = movementType.value,
        startTime = startTime.fullDateTimeSSSZoneFormat(),
        endTime = endTime.fullDateTimeSSSZoneFormat()
      ).areas.map { areaResponse ->
        areaPlanningAvailabilityMapper.get()
        // Each area response is copied field by field into AreaAvailability, and the results are
        // collected into a set.
        AreaAvailability(
          areaResponse.id,
          areaResponse.planingAvailable,
          areaResponse.slotCount
        )
      }.toSet()
    }
  }

  override suspend fun acceptAvailableSuggestedSlot(
    startTime: Date,
    endTime: Date,
    startPointId: Long,
    movementType: MovementType,
    isExact: Boolean
  ) {
    withIOContext {
      // The request times use the fullDateTimeSSZoneFormat variant, while both queries above use
      // fullDateTimeSSSZoneFormat. Nothing is returned, so the caller sees only whether the call
      // completes.
      planningApi.acceptAvailableSlot(
        AcceptAvailableSlotRequest(
          startTime = startTime.fullDateTimeSSZoneFormat(),
          endTime = endTime.fullDateTimeSSZoneFormat(),
          startPointId = startPointId,
          movementType = movementType.value,
          isExact = isExact
        )
      )
    }
  }
}
