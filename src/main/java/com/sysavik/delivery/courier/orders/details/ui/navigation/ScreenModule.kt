package com.sysavik.delivery.courier.orders.details.ui.navigation

import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.orders.biometry.ui.navigation.biometryBottomSheetLambda
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys

/**
 * The sheets of the order details navigator (OrderDetailsNavigator): confirmation code, decline
 * reason and its comment, biometry. The component hands this set to the navigator beside
 * OrderDetailsEntryInstaller.
 */
object ScreenModule {
    fun provideBottomSheetEntryProviderInstaller(): EntryProviderInstaller = {
        val metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT)
        entry<OrdersNavKeys.ConfirmationCodeBottomSheet>(metadata = metadata) { lambda_72859179(it) }
        entry<OrdersNavKeys.DeclineOrderBottomSheet>(metadata = metadata) { lambda1593475111(it) }
        entry<OrdersNavKeys.DeclineOrderCommentBottomSheet>(metadata = metadata) { lambda_1359704763(it) }
        entry<OrdersNavKeys.BiometryBottomSheet>(metadata = metadata) { biometryBottomSheetLambda(it) }
    }
}
