package com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.model

import android.net.Uri

data class CreatePhotoScreenStateUi(
    val isShowDialog: Boolean = false,
    val imageUri: Uri? = null,
) {
    // imageUri comes first in hashing and in the text form
    override fun hashCode(): Int = (imageUri?.hashCode() ?: 0) * 31 + isShowDialog.hashCode()

    /**
     * The text form lists imageUri before isShowDialog, the reverse of the constructor order.
     */
    override fun toString(): String =
        "CreatePhotoScreenStateUi(imageUri=$imageUri, isShowDialog=$isShowDialog)"
}
