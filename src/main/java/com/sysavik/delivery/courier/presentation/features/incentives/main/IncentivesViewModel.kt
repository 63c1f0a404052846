/*
 * Backs the incentives list screen by turning screen events into state changes and navigation.
 * State is a ScreenState holding a list of IncentiveUi plus loading and error flags, starting
 * empty and loading. OnStart collects the repository's incentives flow and republishes every
 * emission as mapped UI items. A refresh click fetches once under a mutex and records any request
 * error, and a push message asks the repository to refresh. Both the refresh and the push path
 * then queue work that marks incentives as viewed.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.main

import androidx.work.WorkManager
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.error
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.incentives.data.launcher.MarkIncentivesAsViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.work.MarkIncentivesAsViewedWorker
import com.sysavik.delivery.courier.presentation.features.incentives.core.mapper.IncentiveUiMapper
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveUi
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesScreenEvent.BackButtonClicked
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesScreenEvent.OnItemClick
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesScreenEvent.OnStart
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesScreenEvent.PushMessageReceived
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesScreenEvent.RefreshButtonClicked
import javax.inject.Inject
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Starts with isLoading true so the screen shows loading until the first data arrives.
 */
class IncentivesViewModel @Inject constructor(
    private val tabNavigator: CourierTabNavigator,
    private val incentivesRepository: IncentivesRepositoryImpl,
    private val markIncentivesAsViewedWorkerLauncher: MarkIncentivesAsViewedWorkerLauncherImpl,
    private val mapper: Provider<IncentiveUiMapper>,
) : BaseViewModel<List<IncentiveUi>, ScreenSideEffect, IncentivesScreenEvent>(
    initialState = ScreenState(data = emptyList(), isLoading = true)
) {

    /**
     * Shared only by the refresh handler, so one manual fetch runs at a time.
     */
    private val mutex = Mutex()

    /**
     * Handlers are keyed by event class and take the base event type, which is why the item-click
     * handler casts its argument.
     */
    override val eventHandler: Map<KClass<out IncentivesScreenEvent>, (IncentivesScreenEvent) -> Unit> =
        mapOf(
            OnStart::class to {
                intent { reduceIsLoadingState(true) }
                intent {
                    // collectLatest cancels handling of an older emission once a newer one
                    // arrives, and each item is mapped with a mapper taken fresh from the
                    // Provider.
                    incentivesRepository.getIncentivesFlow()
                        .collectLatest { response ->
                            response.handle { incentives ->
                                reduceState { ScreenState(data = incentives.map { mapper.get().invoke(it) }, isLoading = false) }
                            }
                        }
                }
            },
            PushMessageReceived::class to {
                intent {
                    // No state is changed here, so the list only changes if the repository's flow
                    // emits again.
                    incentivesRepository.refreshIncentives()
                    // Runs only after refreshIncentives returns, since both calls are in the same
                    // intent block.
                    markIncentivesAsViewedWorkerLauncher.execute()
                }
            },
            RefreshButtonClicked::class to {
                intent {
                    // A refresh that is already running is not repeated
                    if (mutex.isLocked) return@intent
                    mutex.withLock {
                        reduceIsLoadingState(true)
                        // Loading was already set inside the lock, so a second tap sees the lock
                        // held and returns.
                        val response = withIOContext { incentivesRepository.fetchIncentives() }
                        reduceState {
                            // copy keeps the other fields; a response with null data clears the
                            // list to empty, and requestError is replaced on every refresh.
                            copy(
                                data = response.data.orEmpty().map { mapper.get().invoke(it) },
                                isLoading = false,
                                requestError = response.error,
                            )
                        }
                        // Queued after every finished fetch, even one that ended in an error,
                        // using the launcher's app context.
                        WorkManager.getInstance(markIncentivesAsViewedWorkerLauncher.appContext)
                            .enqueue(MarkIncentivesAsViewedWorker.RequestBuilder().build())
                    }
                }
            },
            BackButtonClicked::class to { tabNavigator.pop() },
            OnItemClick::class to { event ->
                tabNavigator.backStack.add(IncentiveDetailsScreen(incentiveId = (event as OnItemClick).incentiveId))
            },
        )
}
