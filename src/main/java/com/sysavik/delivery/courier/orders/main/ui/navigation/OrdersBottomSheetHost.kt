/*
 * Hosts the orders screen as a bottom-sheet navigation display driven by the navigator of an
 * activity-scoped OrdersViewModel. On entering composition it marks the state as loading and
 * clears any earlier exception, and on every resume it posts OnResume to the view model.
 */
package com.sysavik.delivery.courier.orders.main.ui.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.orders.main.ui.OrdersViewModel
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent

@Composable
internal fun OrdersBottomSheetHost(
    route: NavScreenKeys.OrdersPageKeys.OrdersScreen
) {
    val activity = LocalActivity.current as ComponentActivity
    // Passing the activity as the owner means any other hiltViewModel call made with that activity
    // gets this same OrdersViewModel instance.
    val viewModel: OrdersViewModel = hiltViewModel(activity)

    // Keyed on Unit, so the loading reset runs once per entry into composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        // Atomic state update (compareAndSet, retried) that reports the change to the view model
        viewModel.updateState { current -> current.copy(isLoading = true, exception = null) }
    }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.postEvent(OrdersScreenEvent.OnResume)
    }
    CourierBottomSheetNavDisplay(
        navigator = viewModel.navigator,
    )
}
