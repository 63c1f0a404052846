/*
 * Builds planning availability for an area from the response.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.area.AreaAvailability
import com.sysavik.delivery.courier.schedule.remote.response.areas.AreaWithPlanningAvailabilityResponse

class AreaPlanningAvailabilityMapper : (AreaWithPlanningAvailabilityResponse) -> AreaAvailability {
    /**
     * Availability comes from the planingAvailable flag as sent; it is not derived from or checked
     * against slotCount.
     */
    override fun invoke(response: AreaWithPlanningAvailabilityResponse): AreaAvailability =
        AreaAvailability(
            id = response.id,
            available = response.planingAvailable,
            slotCount = response.slotCount,
        )
}
