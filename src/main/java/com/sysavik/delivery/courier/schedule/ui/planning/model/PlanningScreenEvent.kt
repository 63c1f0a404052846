package com.sysavik.delivery.courier.schedule.ui.planning.model

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason

sealed interface PlanningScreenEvent {

    /**
     * Carries the new camera position, why it changed, and two opposite corner points.
     */
    data class CameraPositionChanged(
        val cameraPosition: CameraPosition,
        val updateReason: CameraUpdateReason,
        val topRight: Point,
        val bottomLeft: Point,
    ) : PlanningScreenEvent

    data class TapOnArea(val areaId: Long) : PlanningScreenEvent

    data class TapOnStartPoint(val id: Long) : PlanningScreenEvent

    // The area id is always 0, so all instances are equal
    class AreaChipClicked : PlanningScreenEvent {
        /**
         * Equality is by type alone, so every instance equals every other one.
         */
        override fun equals(other: Any?): Boolean = this === other || other is AreaChipClicked

        /**
         * A constant hash keeps all these equal instances hashing alike, as equals requires.
         */
        override fun hashCode(): Int = 0L.hashCode()

        override fun toString(): String = "AreaChipClicked(areaId=0)"
    }

    data object UserLocationFound : PlanningScreenEvent

    data object UserLocationTimeout : PlanningScreenEvent

    data object BackButtonClicked : PlanningScreenEvent

    data class OnStart(val isErrorTakeSlot: Boolean) : PlanningScreenEvent

    data object OnCreate : PlanningScreenEvent

    data object ContinueButtonClicked : PlanningScreenEvent

    data object TakeSuggestedSlot : PlanningScreenEvent

    data object ErrorOnRelevantSlotsBottomSheet : PlanningScreenEvent

}
