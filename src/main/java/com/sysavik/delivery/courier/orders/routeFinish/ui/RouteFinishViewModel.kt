/*
 * Loads the finish result for one route once, at construction, and publishes it as screen state
 * whose data is an Int. The route id arrives through the assisted factory, and the other
 * dependencies are injected.
 */
package com.sysavik.delivery.courier.orders.routeFinish.ui

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.model.error
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavigator
import com.sysavik.delivery.courier.orders.routeFinish.domain.internal.GetRouteFinishResultUseCaseImpl
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RouteFinishViewModel @AssistedInject constructor(
    @Assisted private val routeId: Long,
    private val getRouteFinishResult: GetRouteFinishResultUseCaseImpl,
    internal val ordersNavigator: OrdersNavigator,
    entries: ImmutableSet<@JvmSuppressWildcards (EntryProviderScope<NavKey>.() -> Unit)>,
) : BaseViewModel<Int?, ScreenSideEffect, Any>(ScreenState(null), null) {

    /**
     * Exposes the injected entry set under the plain Set type; the same instance is returned, not
     * copied.
     */
    val entries: Set<EntryProviderScope<NavKey>.() -> Unit> = entries

    @AssistedFactory
    interface Factory {

        fun create(routeId: Long): RouteFinishViewModel
    }

    init {
        intent {
            // Runs the use case on the default dispatcher and suspends until its result returns.
            val result = withContext(Dispatchers.Default) {
                getRouteFinishResult(routeId)
            }
            reduceState {
                // One reduction stores the data, clears loading and sets the exception from the
                // result's error.
                copy(data = result.data as Int?, isLoading = false, exception = result.error)
            }
        }
    }
}
