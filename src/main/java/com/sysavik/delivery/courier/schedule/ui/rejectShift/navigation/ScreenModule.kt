/*
 * Registers the two shift rejection sheets with Navigation 3. The returned installer lambda adds
 * one entry per nav key, tags both as default bottom sheets through metadata, and builds each
 * sheet's ViewModel through its Hilt assisted factory from the key's fields. The list entry
 * receives the reason codes, and the comment entry receives the chosen code and the list. The
 * display name goes straight to the composable.
 */
package com.sysavik.delivery.courier.schedule.ui.rejectShift.navigation

import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.actionOnEntity.ui.RejectReasonBottomSheet
import com.sysavik.delivery.courier.core.actionOnEntity.ui.comment.RejectReasonCommentBottomSheet
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftCommentViewModel
import com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftViewModel

object ScreenModule {
    /**
     * Each entry keys its ViewModel with a UUID held in rememberSaveable, so the same instance is
     * returned across recomposition and saved-state restore, while a newly composed entry gets a
     * fresh one.
     */
    fun provideEntryProviderInstaller(): EntryProviderScope<NavKey>.() -> Unit = {
        // Entries are shown as default bottom sheets
        entry<ScheduleScreenNavKeys.RejectShiftBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT)
        ) { navEntry ->
            val viewModel = hiltViewModel<RejectShiftViewModel, RejectShiftViewModel.Factory>(
                key = rememberSaveable { getUuid() },
                creationCallback = { factory ->
                    factory.create((navEntry.reasonCodes))
                }
            )
            RejectReasonBottomSheet(viewModel)
        }

        entry<ScheduleScreenNavKeys.RejectShiftCommentBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT)
        ) { navEntry ->
            val viewModel =
                hiltViewModel<RejectShiftCommentViewModel, RejectShiftCommentViewModel.Factory>(
                    key = rememberSaveable { getUuid() },
                    creationCallback = { factory ->
                        factory.create(
                            reasonCode = navEntry.reasonCode,
                            reasonList = navEntry.reasonList
                        )
                    }
                )

            // reasonName is only shown by the sheet; the ViewModel never receives it.
            RejectReasonCommentBottomSheet(
                viewModel,
                navEntry.reasonName
            )
        }
    }
}
