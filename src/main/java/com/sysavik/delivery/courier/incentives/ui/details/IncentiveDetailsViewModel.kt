/*
 * Backs the incentive details screen: the state starts empty and loading, and the screen's events
 * either pop the tab or reload one incentive by its id. Both start and push-message events run the
 * same refresh, which a mutex keeps to one run at a time. A refresh first fetches incentives, then
 * reads the one with incentiveId and maps it for the UI. If no incentive comes back, the screen
 * closes instead of showing an empty state.
 */
package com.sysavik.delivery.courier.incentives.ui.details

import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.core.model.error
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRepositoryImpl
import com.sysavik.delivery.courier.presentation.features.incentives.core.mapper.IncentiveUiMapper
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.reflect.KClass

class IncentiveDetailsViewModel @AssistedInject constructor(
    @Assisted private val incentiveId: Long,
    private val tabNavigator: CourierTabNavigator,
    private val incentivesRepository: IncentivesRepositoryImpl,
    private val mapper: Provider<IncentiveUiMapper>
) : BaseViewModel<IncentiveUi?, ScreenSideEffect, IncentiveDetailsScreenEvent>(ScreenState(data = null, isLoading = true), null) {
    /**
     * Handlers are looked up by the event's class, so each event type has exactly one handler and
     * start and push events share the refresh.
     */
    override val eventHandler: Map<KClass<out IncentiveDetailsScreenEvent>, (event: IncentiveDetailsScreenEvent) -> Unit> =
        mapOf(
            IncentiveDetailsScreenEvent.BackButtonClicked::class to { _ ->
                tabNavigator.pop()
            },
            IncentiveDetailsScreenEvent.OnStart::class to ::refreshScreen,
            IncentiveDetailsScreenEvent.PushMessageReceived::class to ::refreshScreen
        )

    private val mutex = Mutex()

    /**
     * Errors handed here are not shown; they close the screen by popping the tab.
     */
    override fun handleError(e: Throwable) {
        tabNavigator.pop()
    }

    private fun refreshScreen(_event: IncentiveDetailsScreenEvent) {
        viewModelScope.launch {
            // A refresh already in progress makes this one redundant
            if (mutex.isLocked) return@launch

            mutex.withLock {
                reduceState {
                    it.copy(isLoading = true)
                }

                // The fetch runs before the lookup by id, and its error is kept as requestError
                // even when the lookup still finds the incentive.
                val fetchIncentivesResult = incentivesRepository.fetchIncentives()
                val incentiveResult = incentivesRepository.getIncentiveById(incentiveId)

                // A missing incentive or a null mapper result falls through to the pop below.
                incentiveResult
                    .data
                    ?.let {
                        mapper.get()(it)
                    }
                    ?.let { data ->
                        reduceState {
                            it.copy(data = data, isLoading = false, requestError = fetchIncentivesResult.error)
                        }
                    }
                    ?: run {
                        tabNavigator.pop()
                    }

            }
        }
    }

    /**
     * incentiveId is supplied at creation; the other constructor dependencies are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(incentiveId: Long): IncentiveDetailsViewModel
    }
}
