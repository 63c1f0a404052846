package com.sysavik.delivery.courier.orders.routeFinish.ui.navigation

import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys

/**
 * The route-finish sheet, shown by the orders screen over its list when the route shown last has
 * ended (OrdersViewModel.checkLastDisplayedRoute).
 */
object ScreenModule {
    fun provideBottomSheetEntryProviderInstaller(): EntryProviderInstaller = {
        entry<OrdersNavKeys.RouteFinishBottomSheet>(
            clazzContentKey = BottomSheetEntryKeyMapper,
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) { sheet ->
            RouteFinishBottomSheetScreen(sheet)
        }
    }
}
