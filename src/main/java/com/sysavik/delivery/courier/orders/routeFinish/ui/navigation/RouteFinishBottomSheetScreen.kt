package com.sysavik.delivery.courier.orders.routeFinish.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishBottomSheet
import com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishViewModel
import dagger.hilt.android.lifecycle.withCreationCallback

@Composable
internal fun RouteFinishBottomSheetScreen(
    sheet: OrdersNavKeys.RouteFinishBottomSheet,
) {
    // Keying by routeId gives each route its own instance in the store, and reopening the same
    // route reuses it.
    val entryKey = sheet.routeId.toString()
    val callback: (RouteFinishViewModel.Factory) -> RouteFinishViewModel = remember(sheet) {
        { factory -> factory.create(sheet.routeId) }
    }
    // Fails fast when composed outside any ViewModelStoreOwner.
    val storeOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val hiltFactory = createHiltViewModelFactory(storeOwner)
    // Keeps the owner's default extras when it has them. The callback passes routeId to the
    // assisted factory and runs only when no view model exists under entryKey.
    val creationExtras = when (storeOwner) {
        is HasDefaultViewModelProviderFactory ->
            storeOwner.defaultViewModelCreationExtras.withCreationCallback(callback)

        else ->
            CreationExtras.Empty.withCreationCallback(callback)
    }
    val viewModel: RouteFinishViewModel = viewModel(
        key = entryKey,
        factory = hiltFactory,
        viewModelStoreOwner = storeOwner,
        extras = creationExtras,
    )

    RouteFinishBottomSheet(viewModel = viewModel)
}
