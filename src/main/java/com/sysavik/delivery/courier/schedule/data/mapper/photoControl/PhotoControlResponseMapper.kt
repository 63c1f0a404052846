package com.sysavik.delivery.courier.schedule.data.mapper.photoControl

import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlInfo
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus
import com.sysavik.delivery.courier.schedule.remote.response.PhotoControlResponse

internal class PhotoControlResponseMapper(
    private val itemMapper: PhotoControlItemResponseMapper,
    private val actionMapper: (ActionOnEntityResponse) -> ShiftAction
) : (PhotoControlResponse) -> PhotoControlInfo {

    /**
     * The status uses getValue and throws on an unknown value. Missing photo or action lists
     * become empty, and photos of unknown type are filtered out.
     */
    override fun invoke(response: PhotoControlResponse): PhotoControlInfo = PhotoControlInfo(
        photoControlStatus = PhotoControlStatus.map.getValue(response.status),
        statusList = response.photos?.mapNotNull(itemMapper).orEmpty(),
        actionList = response.shiftAvailableActions?.map(actionMapper).orEmpty()
    )
}
