/*
 * Holds the two sheet contents as composable lambda properties. The in-app sheet delegates to
 * ShiftProlongationSheetContent, and the notification sheet builds its own view model and title.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationBottomSheet
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel

/**
 * Contents of the two prolongation sheets: the one opened in the app, and the one a push notification opens.
 */
object ScreenModuleComposables {

    val shiftProlongationBottomSheetContent: @Composable (ScheduleScreenNavKeys.ShiftProlongationBottomSheet) -> Unit =
        { sheet -> ShiftProlongationSheetContent(sheet) }

    /**
     * rememberSaveable keeps the generated UUID across recomposition and saved-state restore, so
     * the same view model comes back each time while each new sheet gets its own. The factory
     * receives true and the notification id taken from the key.
     */
    val notificationBottomSheetContent: @Composable (NavScreenKeys.BottomSheetKeys.ShiftProlongationNotificationBottomSheet) -> Unit =
        { sheet ->
            ShiftProlongationBottomSheet(
                model = hiltViewModel<ShiftProlongationViewModel, ShiftProlongationViewModel.Factory>(
                    key = rememberSaveable { getUuid() },
                    creationCallback = { factory -> factory.create(true, sheet.notificationId) }
                ),
                title = stringResource(R.string.slot_extension__notification_title),
            )
        }
}
