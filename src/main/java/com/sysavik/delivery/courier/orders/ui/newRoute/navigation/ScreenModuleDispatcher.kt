/*
 * Runs one of two callbacks chosen by classId, and each one uses the object captured at
 * construction. For id 0, captured is cast to a NavigationArgumentsStore and the argument to an
 * entry scope, and the new route content screen is registered on that scope. For any other id,
 * captured is cast to a DatePickerViewModel and the argument is forwarded to it. classId and
 * captured must match, since the casts throw ClassCastException otherwise.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.navigation

import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerScreenEvent
import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteScreen
import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteViewModel
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteNavEvent

class ScreenModuleDispatcher(
    private val classId: Int,
    private val captured: Any,
) : (Any) -> Unit {

    override fun invoke(argument: Any) {
        // Id 0 installs the new route screen entry, any other id handles the date picker select click.
        when (classId) {
            0 -> {
                val store = captured as NavigationArgumentsStore
                @Suppress("UNCHECKED_CAST")
                val scope = argument as EntryProviderScope<Any>
                // Keying the view model by routeId gives each route its own instance, built by the
                // factory with that same id.
                scope.entry<NavScreenKeys.SingleScreenKeys.NewRouteContent> { content ->
                    val newRouteViewModel = hiltViewModel<NewRouteViewModel, NewRouteViewModel.Factory>(
                        key = content.routeId,
                    ) { factory ->
                        factory.create(content.routeId)
                    }
                    // This is read once during composition so that the close handler can clear
                    // these view models later. It is null when no owner is provided.
                    val viewModelStore = LocalViewModelStoreOwner.current?.viewModelStore
                    NewRouteScreen(
                        newRouteViewModel,
                        onNavEvent = { event ->
                            when (event) {
                                NewRouteNavEvent.CloseScreen -> {
                                    // The refresh arg is addressed to the orders screen by its key
                                    // class and is sent before the store is cleared.
                                    store.sendArg(
                                        NavScreenKeys.OrdersPageKeys.OrdersScreen::class,
                                        NavigationArgs.OrdersScreenArgs.Refresh,
                                    )
                                    // Clearing the store disposes every view model it holds,
                                    // including the new route view model.
                                    viewModelStore?.clear()
                                }
                            }
                        },
                    ) { }
                }
            }
            else -> {
                val model = captured as DatePickerViewModel
                val event = argument as DatePickerScreenEvent
                // Only SelectButtonClicked is accepted here. Any other DatePickerScreenEvent
                // throws ClassCastException. The view model's own handler for that event (its
                // select click, private there) runs through postEvent.
                event as DatePickerScreenEvent.SelectButtonClicked
                model.postEvent(event)
            }
        }
    }
}
