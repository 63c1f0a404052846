/*
 * Maps each DefaultNavigator element to its NavigatorUi counterpart and emits the result to the
 * wrapped collector.
 */
package com.sysavik.delivery.courier.settings.ui.main

import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator
import javax.inject.Provider
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultNavigatorFlowCollector(
    private val collector: FlowCollector<NavigatorUi>,
    private val navigatorUiMapper: Provider<NavigatorUiMapper>
) : FlowCollector<DefaultNavigator> {
    /**
     * getValue throws NoSuchElementException when the mapper's map lacks the incoming value,
     * ending collection with that exception; unlike the theme collector, there is no fallback.
     */
    override suspend fun emit(value: DefaultNavigator) {
        // The mapper is obtained from the provider for every emitted value
        val uiValue = navigatorUiMapper.get().map.getValue(value)

        collector.emit(uiValue)
    }
}
