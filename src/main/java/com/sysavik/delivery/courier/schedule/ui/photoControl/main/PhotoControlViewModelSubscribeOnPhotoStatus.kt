package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Recomputed whenever either repository flow emits, once both have emitted at least once.
 */
private suspend fun PhotoControlViewModel.subscribeOnPhotoStatus() =
    combine(
        photoControlRepository.getPhotoControlItemsStatusFlow(shiftId),
        photoControlRepository.getUploadPhotoStateFlow(),
        combineWithUploadProgressStatus
    )
        .collectLatest {
            it.forEach(::updateUIState)
        }
