/*
 * Functional interface reporting progress as a Float, usable as a lambda.
 */
package com.sysavik.delivery.courier.sdk.network.utils

fun interface UploadProgressCallback {
    fun onProgress(
        progress: Float,
    )
}
