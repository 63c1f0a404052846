/*
 * Keeps per-shift photo control state in three places: item rows in the DAO (uri, upload status as
 * JSON, validation status), the shift status and available actions in a data store, and live
 * upload progress in an in-memory map keyed by file URI. uploadPhoto drives the main path: it
 * binds the uri and resets progress, compresses the file, sends it as a multipart form, then
 * records Success or Error in both the row and the map. The DAO writes made directly in this class
 * hold daoMutex, while the DAO reads here do not.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import android.webkit.MimeTypeMap
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.PhotoAlreadyUploadedException
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemStatus
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.data.analytics.PhotoControlAnalyticsEvents
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlEntityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlResponseMapper
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlInfo
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus
import com.sysavik.delivery.courier.schedule.domain.repository.PhotoControlRepository
import com.sysavik.delivery.courier.schedule.local.dao.PhotoControlStatusDao
import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity
import com.sysavik.delivery.courier.schedule.local.model.PhotoControlShiftId
import com.sysavik.delivery.courier.schedule.local.storage.PhotoControlStorage
import com.sysavik.delivery.courier.schedule.remote.api.PhotoControlApi
import com.sysavik.delivery.courier.sdk.dataStore.getFlow
import com.sysavik.delivery.courier.sdk.imageCompressor.ImageCompressor
import java.io.File
import java.net.URI
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Implementation of PhotoControl Repository
 * Communicate with Api and store data in Local Storage
 */
class PhotoControlRepositoryImpl @Inject constructor(
    internal val api: PhotoControlApi,
    internal val dao: PhotoControlStatusDao,
    private val storage: PhotoControlStorage,
    private val imageCompressor: Provider<ImageCompressor>,
    internal val mapper: PhotoControlResponseMapper,
    private val entityMapper: PhotoControlEntityMapper,
    private val json: Json,
    private val analyticsEvents: PhotoControlAnalyticsEvents
) : PhotoControlRepository {

    /**
     * Progress per photo file; setUploadStatus adds or replaces the entry for a uri, so
     * Progress(0f) followed by Success for the same file leaves one entry holding Success, and
     * nothing in this class removes entries.
     */
    internal val _uploadPhotoStateFlow = MutableStateFlow<Map<URI, FileUploadProgress>>(emptyMap())
    /**
     * Kotlin's Mutex is not reentrant, so calling setUploadStatus or another locking method from
     * inside a daoMutex.withLock block would suspend forever.
     */
    internal val daoMutex = Mutex()

    /**
     * Files are deleted before the rows, because the rows are the only place their uris are read
     * from; the data store is cleared after the lock is released.
     */
    override suspend fun clearLocalStorage(shiftId: Long) {
        daoMutex.withLock {
            dao.getStatusByShiftId(shiftId).forEach { statusEntity ->
                val file = statusEntity.uri?.let { uri ->
                    try {
                        // URI.create rejects malformed strings, and File(URI) rejects URIs that
                        // are not absolute file URIs; either failure skips deletion for that row
                        // only.
                        File(URI.create(uri))
                    } catch (e: Exception) {
                        null
                    }
                }
                if (file != null && file.exists()) {
                    file.delete()
                }
            }
            // The DAO takes an array of wrapped shift ids, so a single shift is passed as a
            // one-element array.
            dao.deleteByShiftId(arrayOf(PhotoControlShiftId(shiftId)))
        }
        storage.clear()
    }

    override fun getPhotoControlItemsStatusFlow(shiftId: Long): Flow<List<PhotoControlItemLocalStatus>> {
        // distinctUntilChanged drops a new list equal to the previous one, so collectors are not
        // woken by writes that leave the mapped statuses the same; flowOn moves the DAO work
        // upstream onto IO.
        return PhotoControlItemsStatusFlow(dao.subscribeOnStatusesTransaction(shiftId), this)
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }

    override suspend fun getPhotoControlItemsStatusList(shiftId: Long): List<PhotoControlItemLocalStatus> =
        withIOContext {
            val statusEntities = dao.getStatusByShiftId(shiftId)
            // Each entity is mapped one to one through entityMapper, so an empty shift gives an
            // empty list.
            statusEntities.toListLocalStatus()
        }

    override fun getPhotoControlShiftAvailableActionsFlow(): Flow<List<ActionOnEntity>> {
        // The stored value is the JSON list written by updatePhotoControlLocalStatus, decoded with
        // the same json instance.
        return PhotoControlShiftActionsFlow(storage.appDataStore.getFlow(storage.shiftAvailableActionsKey), json)
            .flowOn(Dispatchers.IO)
    }

    override suspend fun getPhotoControlStatusByShift(shiftId: Long): PhotoControlInfo =
        withIOContext {
            // Always goes to the network and is not cached; persisting the result is left to
            // updatePhotoControlLocalStatus.
            mapper(api.getListPhotoControlByShift(shiftId))
        }

    override fun getPhotoControlStatusFlow(): Flow<PhotoControlStatus?> {
        // A missing value or one that is not a known server status maps to null.
        return PhotoControlStatusFlow(storage.appDataStore.getFlow(storage.statusKey))
            .flowOn(Dispatchers.IO)
    }

    override val uploadPhotoStateFlow: StateFlow<Map<URI, FileUploadProgress>>
        get() = _uploadPhotoStateFlow

    /**
     * Rows are matched by type value and shift id, and the whole batch is written under a single
     * lock hold, so other writes here cannot interleave with it.
     */
    override suspend fun savePhotoControlItems(shiftId: Long, items: List<PhotoControlItemStatus>) {
        withIOContext {
            daoMutex.withLock {
                items.forEach { item ->
                    dao.updateValidationStatus(item.type.value, shiftId, item.validationStatus.value, item.validationError)
                }
            }
        }
    }

    suspend fun setUploadStatus(type: ControlPhotoType, shiftId: Long?, imgUri: URI, status: FileUploadProgress, timestamp: Long?) {
        // Encoding happens before taking the lock, so the lock is held only for the DAO write; the
        // row is written before the map changes, so map collectors never see a status the row
        // lacks.
        val statusStr = json.encodeToString(FileUploadProgress.serializer(), status)
        daoMutex.withLock { dao.updateUploadStatus(type.value, shiftId, imgUri.toString(), statusStr, timestamp) }
        _uploadPhotoStateFlow.update { current -> current + (imgUri to status) }
    }

    // Binds the photo uri to the item and resets its upload progress
    private suspend fun setInitialState(imageType: ControlPhotoType, imgUri: URI, shiftId: Long?) {
        // The uri is bound first, since the status write that follows matches the row by the uri
        // string as well as by type and shift.
        UpdateUriPhotoStatusOperation(this, imgUri, imageType, shiftId)()
        setUploadStatus(
            type = imageType,
            shiftId = shiftId,
            imgUri = imgUri,
            status = FileUploadProgress.Progress(0f),
            timestamp = System.currentTimeMillis()
        )
    }

    /**
     * Maps each DAO entity to the domain status, in the same order.
     */
    internal fun List<PhotoControlStatusEntity>.toListLocalStatus(): List<PhotoControlItemLocalStatus> =
        map { entityMapper.invoke(it) }

    /**
     * The extension above and this function compile to the same JVM signature (one List
     * parameter), so a distinct JVM name is needed for both to exist.
     */
    @JvmName("toListLocalStatusOf")
    internal fun toListLocalStatus(entities: List<PhotoControlStatusEntity>) = entities.toListLocalStatus()

    override suspend fun updateLocalUploadStatus(
        type: ControlPhotoType,
        shiftId: Long?,
        uploadStatus: FileUploadProgress
    ) {
        withIOContext {
            // Rows without a uri are skipped because the progress map is keyed by URI.
            val statusEntity = dao.getStatusByTypeAndShiftId(type.value, shiftId) ?: return@withIOContext
            val uri = statusEntity.uri ?: return@withIOContext
            setUploadStatus(
                type = type,
                shiftId = shiftId,
                imgUri = URI.create(uri),
                status = uploadStatus,
                timestamp = System.currentTimeMillis()
            )
        }
    }

    override suspend fun updatePhotoControlLocalStatus(photoControlStatus: PhotoControlInfo) {
        withIOContext {
            // The status is saved as its raw value and the actions as a JSON list, matching what
            // the two flow readers decode.
            storage.setStatus(photoControlStatus.status.value)
            storage.setShiftAvailableActions(
                json.encodeToString(ListSerializer(ActionOnEntity.serializer()), photoControlStatus.shiftAvailableActions)
            )
        }
    }

    override suspend fun updateUriPhotoStatus(photoType: ControlPhotoType, uri: URI) {
        withIOContext {
            // No shift id is known here, so the row is bound with a null shift.
            setInitialState(photoType, uri, null)
        }
    }

    override suspend fun updateValidationStatus(
        type: ControlPhotoType,
        shiftId: Long?,
        validationStatus: ControlPhotoValidationStatus,
        validationStatusError: String?
    ) {
        withIOContext {
            // The qualified this passes the repository rather than any receiver the IO block may
            // have.
            UpdateValidationStatusOperation(this@PhotoControlRepositoryImpl, type, shiftId, validationStatus, validationStatusError)()
        }
    }

    override suspend fun uploadPhoto(
        file: File,
        type: ControlPhotoType,
        shiftId: Long?,
    ) {
        // The file URI is the single key shared by the row, the progress map and the progress
        // callback.
        val imgUri = file.toURI()
        analyticsEvents.startUploadPhoto(
            type = type.value,
            shiftId = shiftId,
        )
        // This runs outside the try, so a failure here propagates without an Error status being
        // recorded.
        setInitialState(
            imageType = type,
            imgUri = imgUri,
            shiftId = shiftId,
        )

        // Progress reports update only the in-memory map, so the callback never waits on a
        // state write.
        val uploadProgressCallback = PhotoUploadProgressCallback(this, imgUri)

        try {
            // The compressed image is written back to the same file
            imageCompressor.get().compressImage(file)

            // Unknown or missing extensions fall back to a generic binary type; for example "jpg"
            // resolves to image/jpeg while "xyz" becomes application/octet-stream.
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
            val mediaType = mimeType.toMediaType()
            val requestBody: RequestBody = file.asRequestBody(mediaType)
            val multipartBody = MultipartBody.Part.createFormData("photo", file.name, requestBody)

            // The three form fields are named photo, type and shift_id.
            api.uploadPhoto(
                photo = multipartBody,
                type = MultipartBody.Part.createFormData(
                    "type",
                    type.value,
                ),
                shiftId = MultipartBody.Part.createFormData(
                    "shift_id",
                    shiftId.toString(),
                ),
                uploadProgressCallback = uploadProgressCallback,
            )

            // Final states store a null timestamp, unlike the progress writes, which stamp the
            // current time.
            setUploadStatus(
                type = type,
                shiftId = shiftId,
                imgUri = imgUri,
                status = FileUploadProgress.Success,
                null,
            )

        } catch (e: PhotoAlreadyUploadedException) {
            // The server reporting the photo as already present is treated as a success and
            // logged, and the exception is not rethrown.
            setUploadStatus(
                type = type,
                shiftId = shiftId,
                imgUri = imgUri,
                status = FileUploadProgress.Success,
                null,
            )
            analyticsEvents.photoAlreadyUploadedError(
                type = type.value,
                shiftId = shiftId,
                message = e.message,
            )
        } catch (e: HttpException) {
            // Marked Error, logged with the HTTP code, then rethrown so the caller can react to
            // the failure.
            setUploadStatus(
                type = type,
                shiftId = shiftId,
                imgUri = imgUri,
                status = FileUploadProgress.Error,
                null,
            )
            analyticsEvents.photoUploadHttpException(
                type = type.value,
                shiftId = shiftId,
                httpCode = e.code,
                message = e.message,
            )
            throw e
        } catch (e: Exception) {
            // Catches everything else, including compression failures and coroutine cancellation,
            // since CancellationException is an Exception; the status becomes Error and the
            // exception is rethrown.
            setUploadStatus(
                type = type,
                shiftId = shiftId,
                imgUri = imgUri,
                status = FileUploadProgress.Error,
                null,
            )
            analyticsEvents.photoUploadFailed(
                type = type.value,
                shiftId = shiftId,
                message = e.message,
            )
            throw e
        }
    }
}
