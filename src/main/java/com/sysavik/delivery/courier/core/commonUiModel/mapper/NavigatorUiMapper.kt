/*
 * Converts a stored DefaultNavigator setting into the NavigatorUi choice shown on screen, the
 * reverse of NavigatorMapper, using a fixed table.
 */
package com.sysavik.delivery.courier.core.commonUiModel.mapper

import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator

class NavigatorUiMapper : (DefaultNavigator) -> NavigatorUi {

    val map = mapOf(
        DefaultNavigator.NONE to NavigatorUi.NONE,
        DefaultNavigator.TWO_GIS to NavigatorUi.TWO_GIS,
        DefaultNavigator.YANDEX_NAVIGATOR to NavigatorUi.YANDEX_NAVIGATOR,
        DefaultNavigator.YANDEX_MAPS to NavigatorUi.YANDEX_MAPS,
        DefaultNavigator.GOOGLE to NavigatorUi.GOOGLE
    )

    /**
     * Unlike MessageLevelMapper, this has no fallback: getValue throws NoSuchElementException when
     * navigator has no entry.
     */
    override fun invoke(navigator: DefaultNavigator) = map.getValue(navigator)
}
