/*
 * Adapts a flow of stored AppTheme values into AppThemeUi values; each collect call collects the
 * source anew, passing every element through an AppThemeFlowCollector.
 */
package com.sysavik.delivery.courier.settings.ui.main

import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AppThemeFlow(
    private val source: Flow<AppTheme>
) : Flow<AppThemeUi> {
    override suspend fun collect(collector: FlowCollector<AppThemeUi>) {
        source.collect(AppThemeFlowCollector(collector))
    }
}
