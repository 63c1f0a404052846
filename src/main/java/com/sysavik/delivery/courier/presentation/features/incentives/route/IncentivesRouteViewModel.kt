/*
 * Loads the courier's route incentives into screen state when the screen starts. The OnStart event
 * runs refresh, which reads the repository's stored route result in viewModelScope. On success,
 * each item goes through the mapper and replaces the list. On error, the list is kept and only the
 * exception is set. State starts as an empty list.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.route

import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRouteRepositoryImpl
import com.sysavik.delivery.courier.presentation.features.incentives.core.mapper.IncentiveUiMapper
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveUi
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class IncentivesRouteViewModel(
    val routeResultRepository: IncentivesRouteRepositoryImpl,
    val mapper: IncentiveUiMapper,
) : BaseViewModel<List<IncentiveUi>, ScreenSideEffect, IncentivesRouteScreenEvent>(
    ScreenState(data = emptyList())
) {

    /**
     * Handlers are keyed by event class, and OnStart is the only event handled here, so each start
     * of the screen triggers one refresh.
     */
    override val eventHandler: Map<KClass<out IncentivesRouteScreenEvent>, (IncentivesRouteScreenEvent) -> Unit> =
        mapOf(
            IncentivesRouteScreenEvent.OnStart::class to { _: IncentivesRouteScreenEvent ->
                refresh()
            }
        )

    /**
     * Reads the result already held by the repository rather than requesting a new one, so
     * repeated starts re-apply the same result.
     */
    private fun refresh() {
        viewModelScope.launch {
            // Nothing to show until the repository holds a route result
            val result = routeResultRepository.incentiveRouteResult
            if (result != null) {
                when (result) {
                    is RequestResult.Success -> {
                        // The new list replaces the old one in the same order; for example, three
                        // route incentives become three IncentiveUi items.
                        reduceDataState(result.data.map(mapper::invoke))
                    }
                    is RequestResult.Error -> {
                        // On error the current list is kept and only the exception is set: the
                        // screen shows its error card for it.
                        reduceState { copy(exception = result.error) }
                    }
                }
            }
        }
    }
}
