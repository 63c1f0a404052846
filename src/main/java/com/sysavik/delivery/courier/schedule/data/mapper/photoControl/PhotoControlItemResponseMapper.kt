/*
 * Converts one photo item from the server response into a domain status, or returns null when the
 * item can't be mapped.
 */
package com.sysavik.delivery.courier.schedule.data.mapper.photoControl

import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemStatus
import com.sysavik.delivery.courier.schedule.remote.response.PhotoControlItemResponse

class PhotoControlItemResponseMapper :
    (PhotoControlItemResponse) -> PhotoControlItemStatus? {
    override fun invoke(response: PhotoControlItemResponse): PhotoControlItemStatus? {
        // An unknown photo type drops the whole item; PhotoControlResponseMapper removes such
        // nulls with mapNotNull.
        val type =
            ControlPhotoType.map[response.type] ?: return null

        return PhotoControlItemStatus(
            type = type,
            validationStatus = ControlPhotoValidationStatus.map[response.validationStatus]
                ?: ControlPhotoValidationStatus.PASSED,
            validationError = response.validationError
        )
    }
}
