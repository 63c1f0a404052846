/*
 * Converts the navigator chosen in the UI into the domain DefaultNavigator setting through a fixed
 * lookup table. NavigatorUiMapper does the reverse direction.
 */
package com.sysavik.delivery.courier.core.commonUiModel.mapper

import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator

class NavigatorMapper : (NavigatorUi) -> DefaultNavigator {

    val map = mapOf(
        NavigatorUi.NONE to DefaultNavigator.NONE,
        NavigatorUi.TWO_GIS to DefaultNavigator.TWO_GIS,
        NavigatorUi.YANDEX_NAVIGATOR to DefaultNavigator.YANDEX_NAVIGATOR,
        NavigatorUi.YANDEX_MAPS to DefaultNavigator.YANDEX_MAPS,
        NavigatorUi.GOOGLE to DefaultNavigator.GOOGLE
    )

    /**
     * getValue throws NoSuchElementException for any NavigatorUi constant absent from map, so both
     * enums and this table must be updated together.
     */
    override fun invoke(ui: NavigatorUi) = map.getValue(ui)
}
