package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.sdk.network.utils.UploadProgressCallback
import java.net.URI

class PhotoUploadProgressCallback(
    private val impl: PhotoControlRepositoryImpl,
    private val uri: URI,
) : UploadProgressCallback {
    override fun onProgress(progress: Float) {
        val flow = impl._uploadPhotoStateFlow
        // Assigns a fresh map copy instead of mutating in place, because StateFlow emits only when
        // the new value differs.
        flow.value = flow.value.toMutableMap().apply {
            put(uri, FileUploadProgress.Progress(progress))
        }
    }
}
