package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.flow.collectLatest

private suspend fun PhotoControlViewModel.subscribeOnPhotoControlUploadEvent() = photoControlInteractor
    .photoControlFinishedEvent
    .collectLatest {
        // Only a true event refreshes the start-shift status; false events are ignored.
        if (it) getStartShiftStatus()
    }
