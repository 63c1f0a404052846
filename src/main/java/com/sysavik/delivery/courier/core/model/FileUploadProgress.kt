/*
 * Models a file upload's state as one of four serializable cases: none, in progress with a Float
 * value, succeeded or failed.
 */
package com.sysavik.delivery.courier.core.model

import kotlinx.serialization.Serializable

@Serializable
sealed class FileUploadProgress {
    @Serializable
    data object None : FileUploadProgress()

    @Serializable
    data class Progress(val progress: Float = 0f) : FileUploadProgress()

    @Serializable
    data object Success : FileUploadProgress()

    @Serializable
    data object Error : FileUploadProgress()
}
