/*
 * Converts the theme chosen in the UI into the domain AppTheme through a fixed one-to-one lookup
 * table.
 */
package com.sysavik.delivery.courier.core.commonUiModel.mapper

import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme

class AppThemeMapper : (AppThemeUi) -> AppTheme {

    val map = mapOf(
        AppThemeUi.SYSTEM to AppTheme.SYSTEM,
        AppThemeUi.DARK to AppTheme.DARK,
        AppThemeUi.LIGHT to AppTheme.LIGHT
    )

    /**
     * getValue throws NoSuchElementException for any AppThemeUi constant missing from map.
     */
    override fun invoke(ui: AppThemeUi) = map.getValue(ui)

}
