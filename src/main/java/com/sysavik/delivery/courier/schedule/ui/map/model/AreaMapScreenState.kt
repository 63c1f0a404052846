package com.sysavik.delivery.courier.schedule.ui.map.model

/**
 * Step of an area map screen. The order matters: the first three states show the day picker in the market top bar.
 */
enum class AreaMapScreenState {
    INIT,
    SELECT_AREA,
    SELECT_SLOT,
    SELECT_START_POINT,
    SELECT_START_POINT_ON_SINGLE_AREA,
    MULTISELECT_AREA;

    /** No area is chosen yet. */
    fun isInitStates(): Boolean = this == INIT || this == SELECT_AREA || this == MULTISELECT_AREA
}
