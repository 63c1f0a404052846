/*
 * Builds market availability for an area from its slot count.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.area.AreaAvailability
import com.sysavik.delivery.courier.schedule.remote.response.areas.AreaWithMarketAvailabilityResponse

class AreaMarketAvailabilityMapper : (AreaWithMarketAvailabilityResponse) -> AreaAvailability {
    /**
     * Availability is derived from the count: a slotCount of 0 gives unavailable, and any other
     * value, 3 for example, gives available.
     */
    override fun invoke(response: AreaWithMarketAvailabilityResponse): AreaAvailability =
            AreaAvailability(
                    id = response.id,
                    available = response.slotCount != 0,
                    slotCount = response.slotCount
            )
}
