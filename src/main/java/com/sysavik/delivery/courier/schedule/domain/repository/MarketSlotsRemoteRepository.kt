package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlots
import java.util.ArrayList
import java.util.Date

interface MarketSlotsRemoteRepository {
    suspend fun getMarketSlots(areaId: Long, date: Date): ApiResponse<List<MarketSlots>?>

    suspend fun acceptMarketSlot(acceptToken: String, moveType: Long, ordersCount: Long): ApiResponse<SlotAcceptResult?>

    /**
     * Takes a mutable ArrayList of area ids, and the returned list may be null.
     */
    suspend fun getMarketSlotsAvailability(areaIds: ArrayList<Long>, date: Date): ApiResponse<List<AreaSlotAvailabilityRequest>?>
}
