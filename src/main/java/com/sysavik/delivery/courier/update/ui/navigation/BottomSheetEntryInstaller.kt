/*
 * Registers the update-recommended bottom sheet with a navigation entry scope, using the key's
 * class, string keys and DEFAULT bottom sheet metadata.
 */
package com.sysavik.delivery.courier.update.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

class BottomSheetEntryInstaller : (EntryProviderScope<NavKey>) -> Unit {

    override fun invoke(builder: EntryProviderScope<NavKey>) {
        // Keys of this class render updateRecommendedBottomSheetContent, and the metadata marks
        // the entry for whatever reads its bottomsheet type.
        builder.addEntryProvider(
            NavScreenKeys.BottomSheetKeys.UpdateRecommendedBottomSheet::class,
            BottomSheetEntryDefaultKeyToString,
            mapOf("bottomsheet" to BottomSheetType.DEFAULT),
            updateRecommendedBottomSheetContent,
        )
    }
}
