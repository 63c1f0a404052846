package com.sysavik.delivery.courier.navigator.ui.utils

import android.net.Uri
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi

/**
 * Builds the link that opens a route to the point in the chosen navigator app.
 */
object NavigatorHelper {

    // NONE names no app, so it has no link.
    fun getUri(type: NavigatorUi, latitude: Double, longitude: Double): Uri? = when (type) {
        NavigatorUi.NONE -> null
        NavigatorUi.TWO_GIS -> Uri.parse("dgis://2gis.ru/routeSearch/rsType/car/to/$longitude,$latitude")
        NavigatorUi.YANDEX_NAVIGATOR -> Uri.parse("yandexnavi://build_route_on_map?lat_to=$latitude&lon_to=$longitude")
        NavigatorUi.YANDEX_MAPS -> Uri.parse("yandexmaps://maps.yandex.ru/?rtext=~$latitude,$longitude&rtt=auto")
        NavigatorUi.GOOGLE -> Uri.parse("google.navigation:q=$latitude,$longitude")
    }
}
