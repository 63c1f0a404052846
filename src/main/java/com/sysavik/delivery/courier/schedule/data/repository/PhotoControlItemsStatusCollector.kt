/*
 * Adapts a downstream collector of local statuses so that it can receive lists of stored status
 * entities. Each emitted entity list is converted with the repository's toListLocalStatus and
 * passed on.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import kotlinx.coroutines.flow.FlowCollector

class PhotoControlItemsStatusCollector(
    private val collector: FlowCollector<List<PhotoControlItemLocalStatus>>,
    private val repository: PhotoControlRepositoryImpl
) : FlowCollector<List<PhotoControlStatusEntity>> {

    /**
     * Conversion happens once per upstream emission, in the emitting coroutine.
     */
    override suspend fun emit(value: List<PhotoControlStatusEntity>) {
        collector.emit(repository.toListLocalStatus(value))
    }
}
