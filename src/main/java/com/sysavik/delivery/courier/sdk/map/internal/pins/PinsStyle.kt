/*
 * Holds the pin icon style: the icon's bottom-centre sits on the geographic point, drawn at
 * z-index 1.
 */
package com.sysavik.delivery.courier.sdk.map.internal.pins

import android.content.Context
import android.graphics.PointF

import com.yandex.mapkit.map.IconStyle

internal class PinsStyle(val context: Context) {

    val mapPinStyle = IconStyle().apply {
        anchor = PointF(0.5f, 1f)
        zIndex = 1f
    }
}
