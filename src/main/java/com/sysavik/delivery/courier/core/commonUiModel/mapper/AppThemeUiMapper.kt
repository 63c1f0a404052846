/*
 * The reverse of AppThemeMapper: turns a domain AppTheme into its UI counterpart through a
 * one-to-one table.
 */
package com.sysavik.delivery.courier.core.commonUiModel.mapper

import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme

class AppThemeUiMapper : (AppTheme) -> AppThemeUi {

    val map = mapOf(
        AppTheme.SYSTEM to AppThemeUi.SYSTEM,
        AppTheme.DARK to AppThemeUi.DARK,
        AppTheme.LIGHT to AppThemeUi.LIGHT
    )

    /**
     * Throws NoSuchElementException if a new AppTheme constant is not added to map, so the two
     * theme tables must stay in step.
     */
    override fun invoke(theme: AppTheme) = map.getValue(theme)

}
