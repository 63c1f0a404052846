package com.sysavik.delivery.courier.schedule.ui.photoControl.core.model

import androidx.annotation.StringRes
import androidx.camera.core.CameraSelector
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.camera.model.MaskUi

/**
 * UI twin of ControlPhotoType: the name of the photo, the camera's title and lens, the overlay mask.
 */
enum class ControlPhotoTypeUi(
    val value: String,
    @StringRes val photoNameStringRes: Int,
    @StringRes val cameraTitleStringRes: Int?,
    val defaultCamera: Int,
) {
    SELFIE("selfie", R.string.photo_control__selfie, R.string.photo_control__selfie_camera_title, CameraSelector.LENS_FACING_FRONT),
    UNIFORM("uniform", R.string.photo_control__uniform, R.string.photo_control__uniform_camera_title, CameraSelector.LENS_FACING_BACK),
    THERMAL_BAG("thermal_bag", R.string.photo_control__thermal_bag, R.string.photo_control__thermal_bag_camera_title, CameraSelector.LENS_FACING_BACK);

    /** No type draws a mask over the camera. */
    internal val mask: MaskUi? get() = null

    companion object {
        val map: Map<String, ControlPhotoTypeUi> = entries.associateBy { it.value }
    }
}
