/*
 * Converts each incoming AppTheme to AppThemeUi before forwarding it to the wrapped downstream
 * collector.
 */
package com.sysavik.delivery.courier.settings.ui.main

import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import kotlinx.coroutines.flow.FlowCollector

internal class AppThemeFlowCollector(
    private val collector: FlowCollector<AppThemeUi>
) : FlowCollector<AppTheme> {
    override suspend fun emit(value: AppTheme) {
        // Lookup uses the wrapped value, and a value absent from the map falls back to SYSTEM
        // rather than failing.
        val uiValue = AppThemeUi.map[value.value] ?: AppThemeUi.SYSTEM

        collector.emit(uiValue)
    }
}
