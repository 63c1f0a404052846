// Stand-in for Yandex MapKit's geometry types (com.yandex.mapkit.geometry), not served by any
// registry: plain values with only the members the app calls.
package com.yandex.mapkit.geometry

data class Point(val latitude: Double, val longitude: Double)

data class LinearRing(val points: List<Point>)

data class Polygon(val outerRing: LinearRing, val innerRings: List<LinearRing>)

data class BoundingBox(val southWest: Point, val northEast: Point)

/** One of the shapes a camera can be fitted to. */
class Geometry private constructor(val point: Point?, val polygon: Polygon?, val boundingBox: BoundingBox?) {
    companion object {
        @JvmStatic fun fromPoint(point: Point) = Geometry(point, null, null)
        @JvmStatic fun fromPolygon(polygon: Polygon) = Geometry(null, polygon, null)
        @JvmStatic fun fromBoundingBox(boundingBox: BoundingBox) = Geometry(null, null, boundingBox)
    }
}

object BoundingBoxHelper {
    @JvmStatic
    fun getBounds(ring: LinearRing): BoundingBox = BoundingBox(
        Point(ring.points.minOf { it.latitude }, ring.points.minOf { it.longitude }),
        Point(ring.points.maxOf { it.latitude }, ring.points.maxOf { it.longitude }),
    )
}
