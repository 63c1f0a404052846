/*
 * Side effects of the create-control-photo screen, as a sealed set of cases: sending a photo,
 * resetting the camera, or showing an error snackbar.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto

import android.net.Uri
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType

sealed interface CreateControlPhotoScreenSideEffect : ScreenSideEffect {
    /**
     * Holds the shift id, the photo's uri and its control type.
     */
    data class SendPhoto(
        val shiftId: Long,
        val uri: Uri,
        val type: ControlPhotoType,
    ) : CreateControlPhotoScreenSideEffect

    data object ResetCamera : CreateControlPhotoScreenSideEffect

    data object ShowErrorSnackbar : CreateControlPhotoScreenSideEffect
}
