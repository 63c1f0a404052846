/*
 * Keeps the slot being created as typed delegates over one ReferencesCache: the draft slot, its
 * date, start and end times, its movement type, whether it is exact, and any picked suggested or
 * market slot. Every delegate uses the SlotCache reference with its own key, so all of these
 * entries form one group in the cache.
 */
package com.sysavik.delivery.courier.schedule.data.cache

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlots
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.domain.model.slot.TmpCreatingSlot
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheNullableDelegate

import java.util.Date

// Reference Кэш используемый при создании слота
class SlotCacheHolder(
        cache: ReferencesCache,
) {
    /**
     * Holds the whole draft slot; the date, start time, end time and movement type below are kept
     * as separate entries next to it.
     */
    val tmpSlotDelegate = ReferenceCacheNullableDelegate<TmpCreatingSlot?>(
            key = "tmp_slot_key",
            reference = SlotCache,
            cache = cache
    )

    val tmpSlotDateDelegate = ReferenceCacheNullableDelegate<Date?>(
            key = "tmp_slot_date_key",
            reference = SlotCache,
            cache = cache
    )

    val tmpSlotStartTimeDelegate = ReferenceCacheNullableDelegate<Date?>(
            key = "tmp_slot_start_time_key",
            reference = SlotCache,
            cache = cache
    )

    val tmpSlotEndTimeDelegate = ReferenceCacheNullableDelegate<Date?>(
            key = "tmp_slot_end_time_key",
            reference = SlotCache,
            cache = cache
    )

    val slotMovementTypeDelegate = ReferenceCacheNullableDelegate<MovementType?>(
            key = "tmp_slot_movement_type_key",
            reference = SlotCache,
            cache = cache
    )

    /**
     * The only entry in this holder with a default: it falls back to false rather than null, so a
     * slot counts as not exact until a value is stored.
     */
    val isExactSlotDelegate = ReferenceCacheDelegate<Boolean>(
            key = "tmp_slot_is_exact_key",
            reference = SlotCache,
            default = false,
            cache = cache
    )

    val selectedSuggestedSlotDelegate = ReferenceCacheNullableDelegate<SuggestedSlot?>(
            key = "selected_suggested_slot_key",
            reference = SlotCache,
            cache = cache
    )

    val selectedMarketSlotDelegate = ReferenceCacheNullableDelegate<MarketSlots?>(
            key = "selected_market_slot_key",
            reference = SlotCache,
            cache = cache
    )
}
