/*
 * Reloads the start-shift status whenever the interactor reports a finished photo control.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PhotoControlViewModel.subscribeOnPhotoControlUploadEvent() = photoControlInteractor
    .photoControlFinishedEvent
    .collectLatest {
        // False events are ignored, and a newer event cancels a reload still running.
        if (it) coroutineScope { PhotoControlViewModelGetStartShiftStatus(this@subscribeOnPhotoControlUploadEvent).invoke(this) }
    }
