/*
 * If a shift is already active, stops the photo uploads and navigates to the orders screen with
 * the slot-started message; with no active shift, nothing happens.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.R

import kotlinx.coroutines.CoroutineScope

internal class PhotoControlViewModelGetStartShiftStatus(private val model: PhotoControlViewModel) {
    suspend fun invoke(it: CoroutineScope) {
        model.activeShiftRepository.fetchActiveShift()?.let {
            // The stop-upload side effect is posted before navigating away.
            model.postSideEffect(
                PhotoControlScreenSideEffect.StopUploadPhotos
            )
            model.navigator.navigateToOrdersScreen(
                model.stringResourcesProvider.getString(R.string.slot__message__slot_started)
            )
        }
    }
}
