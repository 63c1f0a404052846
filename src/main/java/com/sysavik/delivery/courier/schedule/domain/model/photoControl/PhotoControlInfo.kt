/*
 * Bundles the overall photo-control status, the status of each photo and the actions currently
 * allowed on the shift.
 */
package com.sysavik.delivery.courier.schedule.domain.model.photoControl

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity

data class PhotoControlInfo(
    val status: PhotoControlStatus,
    val photos: List<PhotoControlItemStatus>,
    val shiftAvailableActions: List<ActionOnEntity>
)
