/*
 * Runs the interactor's photo control checking for the current shift on the Default dispatcher.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PhotoControlViewModel.startCheckingStatus() = withContext(Dispatchers.Default) {
    photoControlInteractor.startCheckingPhotoControl(shiftId)
}
