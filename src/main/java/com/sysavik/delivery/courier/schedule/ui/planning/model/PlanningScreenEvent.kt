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

    // Carries the clicked chip's area id, so instances are equal when their ids are
    class AreaChipClicked(val areaId: Long) : PlanningScreenEvent {
        /**
         * Equality is by area id, so two clicks on the same chip are equal.
         */
        override fun equals(other: Any?): Boolean = this === other || other is AreaChipClicked && other.areaId == areaId

        /**
         * Hashes the area id, so equal instances hash alike, as equals requires.
         */
        override fun hashCode(): Int = areaId.hashCode()

        override fun toString(): String = "AreaChipClicked(areaId=$areaId)"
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
