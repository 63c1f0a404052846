/*
 * One-off events the photo control screen sends to its UI: a confirmation dialog for an action, a
 * photo upload request, a snackbar message, stopping uploads and an upload error.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import android.net.Uri

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType

sealed interface PhotoControlScreenSideEffect : ScreenSideEffect {
    data class ShowConfirmationAlertDialog(val action: ActionUi) : PhotoControlScreenSideEffect
    /**
     * Carries everything an upload needs: the shift, the image's Uri and its control photo type.
     */
    data class SendPhoto(
        val shiftId: Long,
        val uri: Uri,
        val type: ControlPhotoType,
    ) : PhotoControlScreenSideEffect

    data class ShowSnackbar(val message: String) : PhotoControlScreenSideEffect

    data object StopUploadPhotos : PhotoControlScreenSideEffect

    data object ShowUploadPhotoError : PhotoControlScreenSideEffect
}
