// Stand-in for Yandex MapKit's layer object event (com.yandex.mapkit.layers), not served.
package com.yandex.mapkit.layers

open class ObjectEvent
