/*
 * Defines the closed set of events the favorite-areas map screen emits: camera moves with the
 * visible corners, taps that carry an area id, creation, the back and select buttons, and the
 * outcome of locating the user.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason

sealed interface FavoriteAreasScreenEvent {

    /**
     * Along with the camera position and update reason, carries the visible region as its
     * top-right and bottom-left corners.
     */
    data class CameraPositionChanged(
        val cameraPosition: CameraPosition,
        val updateReason: CameraUpdateReason,
        val topRight: Point,
        val bottomLeft: Point
    ) : FavoriteAreasScreenEvent

    data class AreaChipClicked(val areaId:Long):FavoriteAreasScreenEvent

    data object OnCreate : FavoriteAreasScreenEvent

    data class OnAreaClicked(val areaId:Long):FavoriteAreasScreenEvent

    data object BackButtonClicked : FavoriteAreasScreenEvent

    data object SelectButtonClicked : FavoriteAreasScreenEvent
    /**
     * This event and the timeout event below are the two outcomes of finding the user's location.
     */
    data object UserLocationFound : FavoriteAreasScreenEvent

    data object UserLocationTimeout : FavoriteAreasScreenEvent
}
