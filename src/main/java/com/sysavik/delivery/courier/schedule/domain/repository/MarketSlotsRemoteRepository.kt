/*
 * Remote calls for market slots: fetching one area's slots from a start date, checking
 * availability for several areas, and accepting a slot by its group id at a start point.
 */
package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.schedule.domain.model.area.AreaAvailability
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlotsOnArea
import java.util.Date

interface MarketSlotsRemoteRepository {
    suspend fun getMarketSlots(areaId: Long, startDate: Date): MarketSlotsOnArea

    suspend fun acceptMarketSlot(groupId: String, startPointId: Long, areaId: Long)

    /**
     * An empty id list gives an empty set without a request.
     */
    suspend fun getMarketSlotsAvailability(areaIds: List<Long>, startDate: Date): Set<AreaAvailability>
}
