// Stand-in for Yandex MapKit's map (com.yandex.mapkit.map), not served by any registry. Draws
// nothing: it keeps the camera, settings and objects the app sets and reads them back, fits the
// camera to a geometry with Web Mercator arithmetic, and tells camera listeners of each move.
package com.yandex.mapkit.map

import android.graphics.PointF
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.logo.Logo
import com.yandex.mapkit.mapview.MapWindow

data class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

enum class CameraUpdateReason { GESTURES, APPLICATION }

data class VisibleRegion(val topLeft: Point, val topRight: Point, val bottomLeft: Point, val bottomRight: Point)

interface CameraListener {
    fun onCameraPositionChanged(map: Map, cameraPosition: CameraPosition, updateReason: CameraUpdateReason, finished: Boolean)
}

fun interface SizeChangedListener {
    fun onMapWindowSizeChanged(mapWindow: MapWindow, newWidth: Int, newHeight: Int)
}

class CameraBounds {
    var minZoom = 0f
        private set

    fun setMinZoomPreference(zoom: Float) { minZoom = zoom }
}

class Map internal constructor(private val window: MapWindow) {
    fun interface CameraCallback { fun onMoveFinished(completed: Boolean) }

    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
    var isFastTapEnabled = false
    var isNightModeEnabled = false
    val cameraBounds = CameraBounds()
    val logo = Logo()
    val mapObjects = RootMapObjectCollection()
    var cameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set
    /**
     * Held by strong references here, while MapKit's map does not retain camera listeners, so a
     * listener kept nowhere else can stop being called there but not here.
     */
    private val cameraListeners = mutableListOf<CameraListener>()

    fun addCameraListener(listener: CameraListener) { if (listener !in cameraListeners) cameraListeners += listener }

    fun removeCameraListener(listener: CameraListener) { cameraListeners -= listener }

    /** Moves at once (nothing is drawn to animate), then reports the final position as the app's own move. */
    fun move(position: CameraPosition, animation: Animation?, callback: CameraCallback?) {
        move(position, CameraUpdateReason.APPLICATION)
        callback?.onMoveFinished(true)
    }

    /** A move for the given reason; a user's gesture is [CameraUpdateReason.GESTURES]. */
    fun move(position: CameraPosition, reason: CameraUpdateReason) {
        cameraPosition = position.copy(zoom = position.zoom.coerceIn(cameraBounds.minZoom, MAX_ZOOM))
        // Each move gives every listener a single call with finished set to true, while MapKit's
        // map also reports the positions along an animation or gesture with finished false before
        // the last one.
        cameraListeners.toList().forEach { it.onCameraPositionChanged(this, cameraPosition, reason, true) }
    }

    /** The position that shows the whole geometry in the focus rectangle, keeping azimuth and tilt. */
    fun cameraPosition(geometry: Geometry): CameraPosition {
        val points = geometry.point?.let { listOf(it) }
            ?: geometry.polygon?.outerRing?.points
            ?: geometry.boundingBox!!.let { listOf(it.southWest, it.northEast) }
        val xs = points.map { MapWindow.worldX(it.longitude) }
        val ys = points.map { MapWindow.worldY(it.latitude) }
        val target = Point(
            MapWindow.latitude((ys.min() + ys.max()) / 2),
            MapWindow.longitude((xs.min() + xs.max()) / 2),
        )
        val (width, height) = window.focusSize()
        val spanX = xs.max() - xs.min()
        val spanY = ys.max() - ys.min()
        val zoom = if (spanX == 0.0 && spanY == 0.0) MAX_ZOOM else
            Math.log(minOf(width / spanX, height / spanY)) / Math.log(2.0)
        return CameraPosition(target, zoom.toFloat().coerceIn(0f, MAX_ZOOM), cameraPosition.azimuth, cameraPosition.tilt)
    }

    companion object {
        const val MAX_ZOOM = 21f
    }
}

class IconStyle {
    var anchor: PointF? = null
    var zIndex: Float? = null
}

fun interface MapObjectTapListener {
    fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean
}

open class MapObject {
    var userData: Any? = null
    var zIndex = 0f
    var isValid = true
        internal set
    val tapListeners = mutableListOf<MapObjectTapListener>()

    fun addTapListener(listener: MapObjectTapListener) { tapListeners += listener }

    fun removeTapListener(listener: MapObjectTapListener) { tapListeners -= listener }
}

class PlacemarkMapObject : MapObject() {
    var geometry: Point? = null
    var icon: Any? = null
        private set
    var iconStyle: IconStyle? = null
        private set

    fun setIcon(image: com.yandex.runtime.image.ImageProvider, style: IconStyle) { icon = image; iconStyle = style }

    fun setView(view: com.yandex.runtime.ui_view.ViewProvider, style: IconStyle) { icon = view; iconStyle = style }
}

class PolygonMapObject(var geometry: com.yandex.mapkit.geometry.Polygon) : MapObject() {
    var fillColor = 0
    var strokeColor = 0
    var strokeWidth = 0f
}

class CircleMapObject : MapObject() {
    var fillColor = 0
}

open class MapObjectCollection : MapObject() {
    val objects = mutableListOf<MapObject>()

    fun addPlacemark(): PlacemarkMapObject = PlacemarkMapObject().also { objects += it }

    fun addPolygon(polygon: com.yandex.mapkit.geometry.Polygon): PolygonMapObject = PolygonMapObject(polygon).also { objects += it }

    fun remove(mapObject: MapObject) {
        require(objects.remove(mapObject)) { "The object is not in this collection" }
        mapObject.isValid = false
    }
}

class RootMapObjectCollection : MapObjectCollection()
