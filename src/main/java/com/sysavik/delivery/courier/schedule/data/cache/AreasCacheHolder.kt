/*
 * Wraps one ReferencesCache in typed delegates for area-selection state: the loaded areas, the
 * chosen area, date and start point, the extra area ids, and a remembered list of coordinate
 * pairs. All delegates share the AreasCache reference and differ only by key, so every entry here
 * belongs to one reference group.
 */
package com.sysavik.delivery.courier.schedule.data.cache

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.extensions.dateToday
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ListReferenceCacheDelegate
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheNullableDelegate
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.SetReferenceCacheDelegate

import java.util.Date

class AreasCacheHolder(
        cache: ReferencesCache
) {
    val areasDelegate = SetReferenceCacheDelegate<AreaWithSlots>(
            key = "area_list_key",
            reference = AreasCache,
            default = emptySet(),
            cache = cache
    )

    /**
     * Declared with no default value, unlike the areas and date entries; the stored type itself
     * allows null.
     */
    val selectedAreaIdDelegate = ReferenceCacheNullableDelegate<Long?>(
            key = "selected_area_id_key",
            reference = AreasCache,
            cache = cache
    )

    /**
     * dateToday() is evaluated once, when the holder is built, so a holder kept past midnight
     * still falls back to that earlier day.
     */
    val selectedDateDelegate = ReferenceCacheDelegate<Date>(
            key = "selected_date_key",
            reference = AreasCache,
            default = dateToday(),
            cache = cache
    )

    val selectedStartPointIdDelegate = ReferenceCacheNullableDelegate<Long?>(
            key = "selected_start_point_id_key",
            reference = AreasCache,
            cache = cache
    )

    val selectedExtraAreaIdsDelegate = ListReferenceCacheDelegate<Long>(
            key = "selected_extra_are_ids_key",
            reference = AreasCache,
            cache = cache
    )

    val squareDelegate = ListReferenceCacheDelegate<Pair<Coordinates, Coordinates>>(
            key = "remember_square_key",
            reference = AreasCache,
            cache = cache
    )
}
