package com.sysavik.delivery.courier.core.commonUiModel.model

import android.content.Context

/**
 * Внешний навигатор, в котором открывается маршрут.
 */
enum class NavigatorUi(private val title: String) {
    NONE("Не выбран"),
    TWO_GIS("2ГИС"),
    YANDEX_NAVIGATOR("Яндекс Навигатор"),
    YANDEX_MAPS("Яндекс Карты"),
    GOOGLE("Google Карты");

    fun getName(context: Context): String = title
}
