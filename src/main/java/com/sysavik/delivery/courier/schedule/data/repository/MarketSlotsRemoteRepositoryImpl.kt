/*
 * Reads market slot availability for several areas, reads the slot list of one area, and submits
 * acceptance of a slot, each on the IO context. The availability query joins the area ids into a
 * single string parameter and maps each returned area into a set. The single-area query hands both
 * the id and the raw response to its mapper.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.extensions.dateFormat
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.data.mapper.AreaMarketAvailabilityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.MarketSlotsOnAreaMapper
import com.sysavik.delivery.courier.schedule.domain.repository.MarketSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.remote.api.MarketSlotsApi
import com.sysavik.delivery.courier.schedule.remote.request.AcceptSlotRequest

import java.util.Date

import javax.inject.Provider

class MarketSlotsRemoteRepositoryImpl internal constructor(
    private val marketApi: MarketSlotsApi,
    private val marketAvailabilityMapper: Provider<AreaMarketAvailabilityMapper>,
    private val marketSlotOnAreaMapper: Provider<MarketSlotsOnAreaMapper>,
) : MarketSlotsRemoteRepository {

    override suspend fun getMarketSlotsAvailability(
        areaIds: List<Long>,
        startDate: Date,
    ) = withIOContext {
        // An empty id list returns an empty set without calling the API.
        if (areaIds.isEmpty()) {
            emptySet()
        } else {
            // Comma-separated ids without spaces or brackets
            val areas = areaIds.toString().filterNot { it.isWhitespace() }
                .replace("[", "")
                .replace("]", "")
            // For ids 3 and 15, the list string "[3, 15]" becomes "3,15".
            val response = marketApi.getMarketSlotsAvailability(areas, startDate.dateFormat())
            // One mapper instance is taken from the Provider and reused for every returned area.
            val mapper = marketAvailabilityMapper.get()
            response.areas.map {
                mapper.invoke(it)
            }.toSet()
        }
    }

    override suspend fun getMarketSlots(areaId: Long, startDate: Date) = withIOContext {
        val marketSlots = marketApi.getMarketSlotListOnArea(areaId.toString(), startDate.dateFormat())
        // The area id is passed to the mapper alongside the response, which is fetched with the id
        // as a string.
        marketSlotOnAreaMapper.get().invoke(areaId, marketSlots)
    }

    override suspend fun acceptMarketSlot(
        groupId: String,
        startPointId: Long,
        areaId: Long,
    ) {
        // Whatever acceptSlot returns is dropped, so the caller only learns of failure through a
        // thrown exception.
        withIOContext {
            marketApi.acceptSlot(AcceptSlotRequest(groupId, startPointId, areaId))
        }
    }
}
