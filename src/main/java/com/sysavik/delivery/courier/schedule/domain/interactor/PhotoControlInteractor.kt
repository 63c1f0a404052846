/*
 * Polls a shift's photo control status and mirrors it into the repository's local state, and
 * separately flags uploads that have stalled. startCheckingPhotoControl loops every two seconds.
 * On each pass it emits true on photoControlFinishedEvent when every photo is VALID, then updates
 * or saves each photo locally and stores the overall status. updateLocalState writes a given
 * PhotoControlInfo in one step. checkLoadProgressTimeout is an independent single pass over the
 * local items.
 */
package com.sysavik.delivery.courier.schedule.domain.interactor

import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlInfo
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemStatus
import com.sysavik.delivery.courier.schedule.domain.repository.PhotoControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class PhotoControlInteractor(
    private val photoControlRepository: PhotoControlRepository
) {

    /**
     * The buffered channel lets the polling loop send without waiting for a collector until the
     * buffer fills, and receiveAsFlow hands each event to only one collector.
     */
    private val _photoControlFinishedEvent = Channel<Boolean>(Channel.BUFFERED)
    val photoControlFinishedEvent: Flow<Boolean> = _photoControlFinishedEvent.receiveAsFlow()

    suspend fun startCheckingPhotoControl(shiftId: Long) = coroutineScope {
        // The first read waits two seconds, and the loop that follows runs until the calling
        // coroutine is cancelled.
        delay(2_000)
        var photoControlStatus = photoControlRepository.getPhotoControlStatusByShift(shiftId)
        while (true) {
            withContext(Dispatchers.Default) {
                // all returns true for an empty photo list, so a status with no photos also emits
                // true, and the event is sent again on every pass while all photos stay VALID.
                if (photoControlStatus.photos.all { it.validationStatus == ControlPhotoValidationStatus.VALID }) {
                    _photoControlFinishedEvent.send(true)
                }
                val photoControlItemsList = photoControlRepository.getPhotoControlItemsStatusList(shiftId)
                photoControlStatus.photos.forEach { current ->
                    photoControlItemsList.firstOrNull {
                        it.type == current.type
                    }?.also {
                        // The statuses written come from the polled photo, not from the matched
                        // local item.
                        updateLocalValidationStatus(shiftId, current)
                    } ?: run {
                        photoControlRepository.savePhotoControlItems(shiftId, listOf(current))
                    }
                }
                photoControlRepository.updatePhotoControlLocalStatus(photoControlStatus = photoControlStatus)
            }
            delay(2_000)
            photoControlStatus = photoControlRepository.getPhotoControlStatusByShift(shiftId)
        }
    }

    /**
     * Stores the server's photo items and the overall status with the shift's actions locally.
     */
    suspend fun updateLocalState(photoControlInfo: PhotoControlInfo, shiftId: Long) {
        photoControlRepository.savePhotoControlItems(shiftId, photoControlInfo.photos)
        photoControlRepository.updatePhotoControlLocalStatus(photoControlStatus = photoControlInfo)
    }

    private suspend fun updateLocalValidationStatus(shiftId: Long, photoControlItemStatus: PhotoControlItemStatus) {
        // Every validation status except NOT_PASSED, VALID for example, marks the upload as
        // Success, while NOT_PASSED leaves the upload status as it was. The validation status and
        // error below are written in both cases.
        if (photoControlItemStatus.validationStatus != ControlPhotoValidationStatus.NOT_PASSED) {
            photoControlRepository.updateLocalUploadStatus(
                type = photoControlItemStatus.type,
                shiftId = shiftId,
                uploadStatus = FileUploadProgress.Success
            )
        }
        photoControlRepository.updateValidationStatus(
            type = photoControlItemStatus.type,
            shiftId = shiftId,
            validationStatus = photoControlItemStatus.validationStatus,
            validationStatusError = photoControlItemStatus.validationError
        )
    }

    // Marks uploads that stayed at zero progress for 15 seconds as failed.
    suspend fun checkLoadProgressTimeout(shiftId: Long) {
        val photoControlItemsList = photoControlRepository.getPhotoControlItemsStatusList(shiftId)
        // For example, an item at progress 0 whose timestamp is 10,000 ms old is left alone, and
        // it turns to Error once 15,000 ms have passed. Items with non-zero progress, other upload
        // states or no timestamp are never changed.
        photoControlItemsList.forEach { photoControlItemStatus ->
            if (
                (photoControlItemStatus.uploadStatus as? FileUploadProgress.Progress)?.progress == 0F &&
                photoControlItemStatus.uploadStatusTimestamp != null &&
                System.currentTimeMillis() - photoControlItemStatus.uploadStatusTimestamp >= 15_000
            ) {
                photoControlRepository.updateLocalUploadStatus(
                    type = photoControlItemStatus.type,
                    shiftId = shiftId,
                    uploadStatus = FileUploadProgress.Error
                )
            }
        }
    }
}
