/*
 * Models a photo's UI state as a closed set of cases, each carrying a non-null image Uri except
 * None, whose imageUri is null.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main.model

import android.net.Uri

sealed class PhotoStateUi(open val imageUri: Uri?) {
    data object None : PhotoStateUi(null)
    data class Error(override val imageUri: Uri) : PhotoStateUi(imageUri)
    data class Uploading(val progress: Float, override val imageUri: Uri) : PhotoStateUi(imageUri)
    data class Validation(override val imageUri: Uri) : PhotoStateUi(imageUri)
    /**
     * validationError is nullable, so an Invalid state may carry no message.
     */
    data class Invalid(override val imageUri: Uri, val validationError: String?) : PhotoStateUi(imageUri)
    data class Valid(override val imageUri: Uri) : PhotoStateUi(imageUri)
    data class Done(override val imageUri: Uri) : PhotoStateUi(imageUri)
}
