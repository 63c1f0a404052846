/*
 * Bundles a nullable status and its action list into one Pair, the shape
 * subscribeOnPhotoControlStatus destructures.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus

internal fun photoControlStatusWithList(
    status: PhotoControlStatus?,
    list: List<ActionOnEntity>
): Pair<PhotoControlStatus?, List<ActionOnEntity>> {
    return Pair(status, list)
}
