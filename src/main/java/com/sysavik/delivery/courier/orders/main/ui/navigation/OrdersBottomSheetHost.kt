package com.sysavik.delivery.courier.orders.main.ui.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.lifecycle.viewmodel.compose.createHiltViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.orders.main.ui.OrdersViewModel
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent

@Composable
fun OrdersBottomSheetHost(
    route: NavScreenKeys.OrdersPageKeys.OrdersScreen
) {
    // The cast fails at runtime unless the host is a ComponentActivity. Scoping to the activity
    // lets every entry for this key share one OrdersViewModel.
    val activity = LocalActivity.current as ComponentActivity
    val viewModel: OrdersViewModel = viewModel(
        viewModelStoreOwner = activity,
        factory = createHiltViewModelFactory(activity),
        extras = activity.defaultViewModelCreationExtras,
    )

    // Runs once each time this entry enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        // Atomic state update that reports every attempted change to the view model
        val stateFlow = viewModel._stateFlow
        // Retries until no other writer changed the state between the read and compareAndSet;
        // equality decides a match.
        while (true) {
            val current = stateFlow.value
            val newState = current.copy(isLoading = true, hasError = false)
            viewModel.onChangeState(viewModel.stateFlow.value, newState)
            if (stateFlow.compareAndSet(current, newState)) break
        }
    }
    // Fires on every resume, including the first, so the view model sees each return to
    // foreground.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.postEvent(OrdersScreenEvent.OnResume)
    }
    CourierBottomSheetNavDisplay(
        navigator = viewModel.navigator,
    )
}
