/*
 * User and lifecycle events of the photo control screen. The events about a single photo carry its
 * ControlPhotoTypeUi, so the handler knows which item they concern.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.schedule.ui.photoControl.core.model.ControlPhotoTypeUi

sealed interface PhotoControlScreenEvent {
    data object OnResume : PhotoControlScreenEvent
    data object ShiftMessageReceived : PhotoControlScreenEvent
    data object PrimaryButtonClicked : PhotoControlScreenEvent
    /**
     * The data object members are single instances. The data classes compare equal when they carry
     * the same type.
     */
    data class PhotoItemClicked(val type: ControlPhotoTypeUi) : PhotoControlScreenEvent
    data class RetryUploadButtonClicked(val type: ControlPhotoTypeUi) : PhotoControlScreenEvent
    data object BackButtonClicked : PhotoControlScreenEvent
    data class PhotoItemErrorStateShowed(val type: ControlPhotoTypeUi) : PhotoControlScreenEvent
    data class PhotoItemErrorLoadByUri(val type: ControlPhotoTypeUi) : PhotoControlScreenEvent
    data object PositiveAlertDialogButtonClicked : PhotoControlScreenEvent
    data object NegativeAlertDialogButtonClicked : PhotoControlScreenEvent
}
