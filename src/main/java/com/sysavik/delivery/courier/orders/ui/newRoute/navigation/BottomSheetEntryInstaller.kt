/*
 * Registers the new route bottom sheet as a navigation entry tagged with the PRIMARY sheet type,
 * and renders it through ComposableSingletonsScreenModule.newRouteBottomSheet with the sheet key.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

class BottomSheetEntryInstaller
: (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // The sheet type travels with this entry as metadata under the "bottomsheet" key.
        scope.entry<NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.PRIMARY),
        ) { sheet ->
            ComposableSingletonsScreenModule.newRouteBottomSheet(sheet)
        }
    }
}
