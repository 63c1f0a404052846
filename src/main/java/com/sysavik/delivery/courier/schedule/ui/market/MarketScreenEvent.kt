/*
 * Lists the events the market screen reports: toolbar, bottom sheet and button actions, lifecycle
 * calls, map taps, camera moves and user location results.
 */
package com.sysavik.delivery.courier.schedule.ui.market

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason

internal sealed interface MarketScreenEvent {

    data object DateTopBarClicked : MarketScreenEvent

    data object SlotSelectorBottomSheetHidden : MarketScreenEvent

    data object DaySelected : MarketScreenEvent

    data object BackButtonClicked : MarketScreenEvent

    data object FinishButtonClicked : MarketScreenEvent

    /**
     * Tap events carry only the tapped object's id as a Long.
     */
    data class OnStartPointTap(
        val id: Long
    ) : MarketScreenEvent

    data class OnAreaTap(
        val id: Long
    ) : MarketScreenEvent

    data object OnCreate : MarketScreenEvent

    data class OnStart(
        val isErrorTakeSlot: Boolean
    ) : MarketScreenEvent

    /**
     * Besides the new camera position and the reason it moved, this event holds the top-right and
     * bottom-left corners of the visible region.
     */
    data class CameraPositionChanged(
        val cameraPosition: CameraPosition,
        val updateReason: CameraUpdateReason,
        val topRight: Point,
        val bottomLeft: Point
    ) : MarketScreenEvent

    data object UserLocationTimeout : MarketScreenEvent
    data object UserLocationFound : MarketScreenEvent
}
