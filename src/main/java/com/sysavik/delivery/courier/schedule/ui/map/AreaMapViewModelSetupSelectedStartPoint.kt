package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

/**
 * A null selection becomes an empty set, so nothing is marked selected; the selected point is not
 * clickable.
 */
private fun AreaMapViewModel<ScreenSideEffect, Any>.setupSelectedStartPoint(
    slotStartPoints: Set<Long>,
    selectedStartPoint: Long?
) = combineItemsWithSelectedIds(
    mapItems = slotStartPoints,
    selectedListId = listOfNotNull(selectedStartPoint).toSet(),
    uiModelMapper = { id, isSelected ->
        ScheduleMapUIModel.StarPointUIModel(
            addressId = id,
            isClickable = isSelected.not(),
            isSelected = isSelected
        )
    }
)
