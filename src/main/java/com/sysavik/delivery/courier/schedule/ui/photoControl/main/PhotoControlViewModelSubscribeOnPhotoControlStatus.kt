/*
 * Merges photo control status with available shift actions and passes each merged value on.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * collectLatest cancels an unfinished handler when either flow emits again.
 */
internal suspend fun PhotoControlViewModel.subscribeOnPhotoControlStatus() = combine(
    photoControlRepository.getPhotoControlStatusFlow(),
    photoControlRepository.getPhotoControlShiftAvailableActionsFlow(),
    ::photoControlStatusWithList
).collectLatest(
    { subscribeOnPhotoControlStatus(it) }
)
