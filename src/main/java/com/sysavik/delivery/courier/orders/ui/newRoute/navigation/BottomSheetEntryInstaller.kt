package com.sysavik.delivery.courier.orders.ui.newRoute.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteBottomSheet

class BottomSheetEntryInstaller
: (EntryProviderScope<Any>) -> Unit {
    override fun invoke(scope: EntryProviderScope<Any>) {
        // The "bottomsheet" metadata key tags this entry as a primary bottom sheet, so code
        // reading that metadata must use the same key.
        scope.entry<NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.PRIMARY),
        ) {
            NewRouteBottomSheet()
        }
    }
}
