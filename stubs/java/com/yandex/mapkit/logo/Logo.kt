// Stand-in for Yandex MapKit's logo settings (com.yandex.mapkit.logo), not served: keeps the
// alignment the app sets.
package com.yandex.mapkit.logo

enum class HorizontalAlignment { LEFT, CENTER, RIGHT }

enum class VerticalAlignment { TOP, BOTTOM }

data class Alignment(val horizontalAlignment: HorizontalAlignment, val verticalAlignment: VerticalAlignment)

class Logo {
    var alignment: Alignment? = null
        private set

    fun setAlignment(alignment: Alignment) { this.alignment = alignment }
}
