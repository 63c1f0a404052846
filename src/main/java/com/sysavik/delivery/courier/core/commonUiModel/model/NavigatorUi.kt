package com.sysavik.delivery.courier.core.commonUiModel.model

import android.content.Context
import androidx.annotation.StringRes
import com.sysavik.delivery.courier.R

/**
 * Внешний навигатор, в котором открывается маршрут. [id] identifies the item in the selector.
 */
enum class NavigatorUi(val id: Int, @StringRes val nameStringRes: Int) {
    NONE(0, R.string.navigator__none),
    TWO_GIS(1, R.string.navigator__two_gis),
    YANDEX_NAVIGATOR(2, R.string.navigator__yandex_navigator),
    YANDEX_MAPS(3, R.string.navigator__yandex_maps),
    GOOGLE(4, R.string.navigator__google);

    fun getName(context: Context): String = context.getString(nameStringRes)
}
