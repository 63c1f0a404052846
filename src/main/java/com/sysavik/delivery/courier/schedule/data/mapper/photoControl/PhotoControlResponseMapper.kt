/*
 * Builds the photo-control info from a server response. Each photo item goes through
 * PhotoControlItemResponseMapper and each available action through the injected action mapper.
 */
package com.sysavik.delivery.courier.schedule.data.mapper.photoControl

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlInfo
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus
import com.sysavik.delivery.courier.schedule.remote.response.PhotoControlResponse

class PhotoControlResponseMapper(
    private val itemMapper: PhotoControlItemResponseMapper,
    private val actionMapper: (ActionOnEntityResponse) -> ActionOnEntity
) : (PhotoControlResponse) -> PhotoControlInfo {

    override fun invoke(response: PhotoControlResponse): PhotoControlInfo = PhotoControlInfo(
        status = PhotoControlStatus.map.getValue(response.status),
        photos = response.photos?.mapNotNull(itemMapper).orEmpty(),
        shiftAvailableActions = response.shiftAvailableActions?.map(actionMapper).orEmpty()
    )
}
