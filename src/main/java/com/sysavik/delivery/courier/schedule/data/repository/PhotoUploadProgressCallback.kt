/*
 * Writes upload progress for one photo into the repository's shared upload-state flow, keyed by
 * the photo's URI, so collectors see per-file progress.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.sdk.network.utils.UploadProgressCallback
import java.net.URI
import kotlinx.coroutines.flow.update

class PhotoUploadProgressCallback(
    private val impl: PhotoControlRepositoryImpl,
    private val uri: URI,
) : UploadProgressCallback {
    override fun onProgress(progress: Float) {
        val flow = impl._uploadPhotoStateFlow
        // update retries this lambda if another writer changes the map first, and building a copy
        // leaves the previously emitted map untouched.
        flow.update { current ->
            current.toMutableMap().apply {
                put(uri, FileUploadProgress.Progress(progress))
            }
        }
    }
}
