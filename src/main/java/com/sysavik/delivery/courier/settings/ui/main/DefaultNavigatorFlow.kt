/*
 * Wraps a flow of DefaultNavigator settings so that collectors receive NavigatorUi values.
 * Collection is cold and per collector, and each element goes to a DefaultNavigatorFlowCollector
 * built with the injected mapper provider.
 */
package com.sysavik.delivery.courier.settings.ui.main

import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultNavigatorFlow(
    private val source: Flow<DefaultNavigator>,
    private val navigatorUiMapper: Provider<NavigatorUiMapper>
) : Flow<NavigatorUi> {
    override suspend fun collect(collector: FlowCollector<NavigatorUi>) {
        // The provider is passed on unresolved, so the mapper is fetched only as elements arrive.
        source.collect(
            DefaultNavigatorFlowCollector(collector, navigatorUiMapper)
        )
    }
}
