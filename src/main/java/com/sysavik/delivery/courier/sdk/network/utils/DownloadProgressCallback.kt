/*
 * Functional interface for a progress notification without arguments, usable as a lambda.
 */
package com.sysavik.delivery.courier.sdk.network.utils

fun interface DownloadProgressCallback {
    fun onProgress()
}
