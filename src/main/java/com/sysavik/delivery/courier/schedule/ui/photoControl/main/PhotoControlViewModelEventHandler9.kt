/*
 * Forwards to the view model's alertDialogPositiveButtonClickedHandler;
 * PhotoControlViewModelLambda8 launches it inside the view model's intent.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.CoroutineScope

internal class PhotoControlViewModelEventHandler9(private val model: PhotoControlViewModel) {
    suspend fun invoke(coroutineScope: CoroutineScope) {
        model.alertDialogPositiveButtonClickedHandler()
    }
}
