package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlInfo
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.io.File
import java.net.URI

interface PhotoControlRepository {

    // local
    suspend fun updateLocalUploadStatus(photoType: ControlPhotoType, entityId: Long?, uploadStatus: FileUploadProgress)
    suspend fun updateUriPhotoStatus(photoType: ControlPhotoType, photoUri: URI)
    /**
     * Takes a shiftId, so clearing is scoped to a single shift.
     */
    suspend fun clearLocalStorage(shiftId: Long)
    /**
     * A StateFlow always holds a current value, so new collectors immediately get the latest
     * upload progress for each URI.
     */
    fun getUploadPhotoStateFlow(): StateFlow<Map<URI, FileUploadProgress>>
    suspend fun getPhotoControlItemsStatusList(shiftId: Long): List<PhotoControlItemLocalStatus>
    suspend fun savePhotoControlItems(shiftId: Long, values: List<PhotoControlItemLocalStatus>)
    fun getPhotoControlStatusFlow(): Flow<PhotoControlStatus?>
    fun getPhotoControlShiftAvailableActionsFlow(): Flow<List<ActionOnEntity>?>
    fun getPhotoControlItemsStatusFlow(shiftId: Long): Flow<List<PhotoControlItemLocalStatus>?>
    suspend fun updatePhotoControlLocalStatus(photoControlInfo: PhotoControlInfo)

    //remote
    suspend fun uploadPhoto(photo: File, controlPhotoType: ControlPhotoType, entityId: Long?): ApiResponse<String?>
    /**
     * Unlike the other remote calls here, the status body is declared non-null.
     */
    suspend fun updateValidationStatus(photoType: ControlPhotoType, entityId: Long?, status: ControlPhotoValidationStatus, comment: String): ApiResponse<PhotoControlStatus>
    /**
     * The status body may be null, so callers must handle a shift with no status.
     */
    suspend fun getPhotoControlStatusByShift(shiftId: Long): ApiResponse<PhotoControlStatus?>
}
