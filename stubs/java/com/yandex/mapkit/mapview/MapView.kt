// Stand-in for Yandex MapKit's map view (com.yandex.mapkit.mapview), not served by any registry.
// An empty view that draws no map: its window keeps the map, the focus rectangle the app sets and
// works out the visible region from the camera with Web Mercator arithmetic; it tells size listeners
// when the view is resized.
package com.yandex.mapkit.mapview

import android.content.Context
import android.widget.FrameLayout
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.SizeChangedListener
import com.yandex.mapkit.map.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

class MapView(context: Context) : FrameLayout(context) {
    val mapWindow = MapWindow(this)
    var isStarted = false
        private set

    fun onStart() { isStarted = true }

    fun onStop() { isStarted = false }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mapWindow.sizeChanged(w, h)
    }
}

class MapWindow internal constructor(private val view: MapView) {
    val map = Map(this)
    var focusRect: ScreenRect? = null
    private val sizeChangedListeners = mutableListOf<SizeChangedListener>()

    fun addSizeChangedListener(listener: SizeChangedListener) { sizeChangedListeners += listener }

    fun removeSizeChangedListener(listener: SizeChangedListener) { sizeChangedListeners -= listener }

    internal fun sizeChanged(width: Int, height: Int) = sizeChangedListeners.toList().forEach { it.onMapWindowSizeChanged(this, width, height) }

    /** The view's size in pixels, or the screen's while it is not laid out. */
    fun width(): Int = view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels

    fun height(): Int = view.height.takeIf { it > 0 } ?: view.resources.displayMetrics.heightPixels

    internal fun focusSize(): Pair<Double, Double> = focusRect?.let {
        (it.bottomRight.x - it.topLeft.x).toDouble() to (it.bottomRight.y - it.topLeft.y).toDouble()
    } ?: (width().toDouble() to height().toDouble())

    /** The corners of the focus rectangle, whose centre is the camera's target. */
    val focusRegion: VisibleRegion
        get() {
            val camera = map.cameraPosition
            val scale = 2.0.pow(camera.zoom.toDouble())
            val (width, height) = focusSize()
            val x = worldX(camera.target.longitude)
            val y = worldY(camera.target.latitude)
            val dx = width / 2 / scale
            val dy = height / 2 / scale
            fun at(px: Double, py: Double) = Point(latitude(py), longitude(px))
            return VisibleRegion(at(x - dx, y - dy), at(x + dx, y - dy), at(x - dx, y + dy), at(x + dx, y + dy))
        }

    companion object {
        private const val WORLD = 256.0

        internal fun worldX(longitude: Double) = (longitude + 180) / 360 * WORLD

        internal fun worldY(latitude: Double): Double {
            val phi = Math.toRadians(latitude.coerceIn(-85.0511, 85.0511))
            return (1 - ln(tan(PI / 4 + phi / 2)) / PI) / 2 * WORLD
        }

        internal fun longitude(x: Double) = x / WORLD * 360 - 180

        internal fun latitude(y: Double) = Math.toDegrees(2 * atan(exp(PI * (1 - 2 * y / WORLD))) - PI / 2)
    }
}
