/*
 * Registers, inside a navigation entry provider scope, the destination for the notice list bottom
 * sheet key, tagging it with default bottom sheet metadata and rendering it with a view model
 * built for the key's group.
 */
package com.sysavik.delivery.courier.core.communications.ui.navigation

import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListBottomSheet
import com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

internal class ScreenModuleEntryInstaller : (EntryProviderScope<NavKey>) -> Unit {

    override fun invoke(scope: EntryProviderScope<NavKey>) {

        scope.entry<NavScreenKeys.BottomSheetKeys.NoticeListBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) { key ->

            val viewModel = hiltViewModel<NoticeListViewModel, NoticeListViewModel.Factory>(
                key = key.groupKey,
                creationCallback = { factory ->
                    factory.create(
                        key.groupKey,
                    )
                }
            )

            NoticeListBottomSheet(
                model = viewModel,
                title = key.name,
            )
        }
    }
}
