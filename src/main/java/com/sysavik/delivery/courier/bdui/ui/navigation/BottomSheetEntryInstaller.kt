/*
 * Registers the generic BDUI bottom sheet with an entry provider scope and tags its entry with
 * bottom sheet metadata.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

/**
 * Регистрирует BDUI bottom sheet с метаданными типа шторки.
 */
class BottomSheetEntryInstaller : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // The content key is the key's toString, and the metadata is one pair, "bottomsheet" to
        // BottomSheetType.DEFAULT.
        scope.addEntryProvider(
            NavScreenKeys.BDUIKeys.BDUIGenericBottomSheet::class,
            BottomSheetEntryTransform,
            singleEntryMap("bottomsheet", BottomSheetType.DEFAULT),
            ComposableSingletons.genericBottomSheet
        )
    }
}
