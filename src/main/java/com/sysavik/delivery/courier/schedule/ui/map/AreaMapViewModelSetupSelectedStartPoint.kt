package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Point

/**
 * A null selection becomes an empty set, so nothing is marked selected.
 */
private fun AreaMapViewModel<ScreenSideEffect, Any>.setupSelectedStartPoint(
    slotStartPoints: Set<MapObjectUi<Point>>,
    selectedStartPoint: Long?
) = combineItemsWithSelectedIds(
    items = slotStartPoints,
    selectedIds = listOfNotNull(selectedStartPoint).toSet(),
    transform = { it.copy(selected = true) }
)
