package com.sysavik.delivery.courier.schedule.data.repository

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
import com.sysavik.delivery.courier.sdk.dataStore.mapJsonToListObjects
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Implementation of PhotoControl Repository
 * Communicate with Api and store data in Local Storage
 */
class PhotoControlRepositoryImpl @Inject constructor(
    private val api: PhotoControlApi,
    private val dao: PhotoControlStatusDao,
    private val storage: PhotoControlStorage,
    private val imageCompressor: Provider<ImageCompressor>,
    private val mapper: PhotoControlResponseMapper,
    private val entityMapper: PhotoControlEntityMapper,
    private val json: Json,
    private val analyticsEvents: PhotoControlAnalyticsEvents
) : PhotoControlRepository {

    /**
     * Upload progress per photo URI, kept in memory alongside the DAO rows. Every update publishes
     * a new map so the StateFlow emits a value that differs from the previous one.
     */
    private val _uploadPhotoStateFlow = MutableStateFlow<Map<URI, FileUploadProgress>>(emptyMap())
    /**
     * Serialises DAO writes across concurrent uploads and cleanups. Some reads, such as those in
     * updateLocalUploadStatus, run outside it.
     */
    private val daoMutex = Mutex()

    override suspend fun clearLocalStorage(shiftId: Long) {
        daoMutex.withLock {
            // Photo files are deleted before the rows because the rows hold the only reference to
            // their URIs.
            dao.getStatusByShiftId(shiftId).forEach { statusEntity ->
                val file = statusEntity.uri?.let { uri ->
                    try {
                        // Throws for a malformed URI or a non-file URI. Such entries become null
                        // and are skipped, so cleanup goes on to delete the rows.
                        File(URI.create(uri))
                    } catch (e: Exception) {
                        null
                    }
                }
                if (file != null && file.exists()) {
                    file.delete()
                }
            }
            dao.deleteByShiftId(PhotoControlShiftId(shiftId))
        }
        // Runs after the lock is released and clears the whole data store, not just this shift.
        storage.clear()
    }

    override fun getPhotoControlItemsStatusFlow(shiftId: Long): Flow<List<PhotoControlItemLocalStatus>> {
        // distinctUntilChanged drops re-emissions when the mapped list equals the previous one,
        // for example when an unrelated row write triggers the query again.
        return dao.subscribeOnStatuses(shiftId)
            .map { it.toListLocalStatus() }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }

    override suspend fun getPhotoControlItemsStatusList(shiftId: Long): List<PhotoControlItemLocalStatus> =
        withIOContext {
            val statusEntities = dao.getStatusByShiftId(shiftId)
            statusEntities.toListLocalStatus()
        }

    override fun getPhotoControlShiftAvailableActionsFlow(): Flow<List<ActionOnEntity>> {
        return storage.appDataStore.getFlow(storage.shiftAvailableActionsKey)
            .mapJsonToListObjects<ActionOnEntity>()
            .flowOn(Dispatchers.IO)
    }

    override suspend fun getPhotoControlStatusByShift(shiftId: Long): PhotoControlStatus? =
        withIOContext {
            dao.getStatusesWithPhotoControlStatusByShiftId(shiftId)?.toStatus()
        }

    override fun getPhotoControlStatusFlow(): Flow<PhotoControlStatus?> {
        // A missing value maps to null. A stored name with no matching enum constant makes valueOf
        // throw inside the flow.
        return storage.appDataStore.getFlow(storage.statusKey)
            .map { value -> value?.let { PhotoControlStatus.valueOf(it) } }
            .flowOn(Dispatchers.IO)
    }

    override fun getUploadPhotoStateFlow(): StateFlow<Map<URI, FileUploadProgress>> {
        return _uploadPhotoStateFlow
    }

    override suspend fun savePhotoControlItems(shiftId: Long, items: List<PhotoControlItemLocalStatus>) {
        withIOContext {
            items.mapToPhotoControlStatusEntityList(shiftId).run {
                dao.insertAll(this)
            }
        }
    }

    suspend fun setUploadStatus(type: ControlPhotoType, shiftId: Long?, uri: URI, status: FileUploadProgress, timestamp: Long?) {
        // Progress is stored as a JSON string in the row.
        val statusStr = json.encodeToString(FileUploadProgress.serializer(), status)
        // The row is written first. The in-memory map is updated only after the DAO call returns.
        daoMutex.withLock { dao.updateUploadStatus(type.value, shiftId, uri.toString(), statusStr, timestamp) }
        val currentMap: MutableMap<URI, FileUploadProgress> = _uploadPhotoStateFlow.value.toMutableMap()
        currentMap[uri] = status
        _uploadPhotoStateFlow.value = currentMap
    }

    // Binds the photo uri to the item and resets its upload progress
    private suspend fun setInitialState(type: ControlPhotoType, uri: URI, shiftId: Long?) {
        daoMutex.withLock { dao.updateUri(uri.toString(), type.value, shiftId) }
        // Progress 0 with a fresh timestamp marks the item as in flight before any network call.
        setUploadStatus(
            type = type,
            shiftId = shiftId,
            uri = uri,
            status = FileUploadProgress.Progress(0),
            timestamp = System.currentTimeMillis()
        )
    }

    private fun List<PhotoControlStatusEntity>.toListLocalStatus(): List<PhotoControlItemLocalStatus> =
        map { entityMapper.invoke(it) }

    override suspend fun updateLocalUploadStatus(
        type: ControlPhotoType,
        shiftId: Long?,
        status: FileUploadProgress
    ) {
        withIOContext {
            // A ShiftPhotoControl with a null shiftId falls to the else branch and is looked up by
            // controlId alone.
            val statusEntities = when {
                type is ControlPhotoType.ShiftPhotoControl && shiftId != null -> {
                    dao.getStatusByShiftId(shiftId)
                }
                type is ControlPhotoType.ZonePhotoControl -> {
                    dao.getStatusByControlPhotoId(type.controlId)
                }
                else -> {
                    dao.getStatusById(type.controlId)?.let { listOf(it) }
                }
            } ?: return@withIOContext


            // Only rows whose photoControlStatus equals this type's value are updated. Rows
            // without a uri are skipped because the progress map is keyed by URI.
            val photoTypeValue = listOf(type.value)

            statusEntities.filter { statusEntity ->
                statusEntity.photoControlStatus in photoTypeValue
            }.forEach { statusEntity ->
                val uri = statusEntity.uri ?: return@forEach
                setUploadStatus(
                    type = type,
                    shiftId = shiftId,
                    uri = URI.create(uri),
                    status = status,
                    timestamp = System.currentTimeMillis()
                )
            }
        }
    }

    override suspend fun updatePhotoControlLocalStatus(item: PhotoControlInfo) {
        withIOContext {
            daoMutex.withLock { dao.updatePhotoControlStatus(item.id, item.status.value, item.photoUri?.toString()) }
        }
    }

    override suspend fun updateUriPhotoStatus(type: ControlPhotoType, uri: URI) {
        withIOContext {
            // No shift id is passed, so the row is matched by type only.
            setInitialState(type, uri, null)
        }
    }

    override suspend fun updateValidationStatus(
        type: ControlPhotoType,
        shiftId: Long?,
        status: ControlPhotoValidationStatus,
        message: String?
    ) {
        withIOContext {
            when {
                // A ShiftPhotoControl with a null shiftId matches neither branch, so no validation
                // status is written.
                type is ControlPhotoType.ShiftPhotoControl && shiftId != null -> {
                    daoMutex.withLock {
                        dao.getStatusByShiftId(shiftId).forEach { item ->
                            dao.updatePhotoValidationStatus(shiftId, item.id, status.value, message)
                        }
                    }
                }
                type is ControlPhotoType.ZonePhotoControl -> {
                    daoMutex.withLock { dao.updatePhotoValidationStatus(null, type.controlId, status.value, message) }
                }
            }
        }
    }

    override suspend fun uploadPhoto(file: File, type: ControlPhotoType, shiftId: Long?) {
        withIOContext {
            // If compression throws, the original file is kept and no upload state is recorded.
            val compressedFile = imageCompressor.get().compress(file)
            // Only the compressed file is kept from here on, and its URI is what gets stored.
            file.delete()
            val uri = compressedFile.toURI()
            // The row is bound to the new URI before uploading, so a failed upload can still be
            // found by that URI.
            setInitialState(type, uri, shiftId)

            try {
                // The shiftId!! for shift photos throws inside this try, so a missing shiftId is
                // recorded as Failure.
                when (type) {
                    is ControlPhotoType.ShiftPhotoControl -> api.uploadPhotoByShiftId(
                        shiftId = shiftId!!,
                        photoControlItemId = type.controlId,
                        photo = compressedFile
                    )

                    is ControlPhotoType.ZonePhotoControl -> api.uploadPhoto(
                        id = type.controlId,
                        photo = compressedFile
                    )
                }
                setUploadStatus(
                    type = type,
                    shiftId = shiftId,
                    uri = uri,
                    status = FileUploadProgress.Synchronized(compressedFile.length()),
                    timestamp = System.currentTimeMillis()
                )
                analyticsEvents.sendSuccessUploadImageEvent()
            } catch (e: Exception) {
                analyticsEvents.sendFailUploadImageEvent(e)
                setUploadStatus(
                    type = type,
                    shiftId = shiftId,
                    uri = uri,
                    status = FileUploadProgress.Failure,
                    timestamp = System.currentTimeMillis()
                )
            }
        }
    }
}
