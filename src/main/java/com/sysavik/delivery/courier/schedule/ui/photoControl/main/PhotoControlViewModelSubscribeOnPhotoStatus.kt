/*
 * Keeps the UI in step with the current shift's photo item statuses, merged with upload state.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal suspend fun PhotoControlViewModel.subscribeOnPhotoStatus() =
    combine(
        photoControlRepository.getPhotoControlItemsStatusFlow(shiftId),
        photoControlRepository.uploadPhotoStateFlow,
        PhotoControlViewModelCombineWithUploadProgressStatus()::combineWithUploadProgressStatus
    )
        .collectLatest {
            // Items are applied in order, and a new emission cancels the rest.
            it.forEach(::updateUIState)
        }
