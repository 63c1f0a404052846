package com.sysavik.delivery.courier.orders.routeFinish.ui.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishBottomSheet
import com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishViewModel

@Composable
internal fun RouteFinishBottomSheetScreen(
    sheet: OrdersNavKeys.RouteFinishBottomSheet,
) {
    // Keying by routeId gives each route its own instance in the store, and reopening the same
    // route reuses it.
    val entryKey = sheet.routeId.toString()
    // The assisted factory gets routeId; the callback runs only when no view model exists under
    // entryKey in the current ViewModelStoreOwner.
    val viewModel: RouteFinishViewModel = hiltViewModel<RouteFinishViewModel, RouteFinishViewModel.Factory>(
        key = entryKey,
    ) { factory -> factory.create(sheet.routeId) }

    RouteFinishBottomSheet(model = viewModel)
}
