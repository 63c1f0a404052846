/*
 * Wraps a flow of status entity lists as a flow of local statuses.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhotoControlItemsStatusFlow(
    private val flow: Flow<List<PhotoControlStatusEntity>>,
    private val repository: PhotoControlRepositoryImpl
) : Flow<List<PhotoControlItemLocalStatus>> {
    /**
     * Nothing is read or converted until this is collected. Each call collects the source flow
     * again, routing every list through a PhotoControlItemsStatusCollector.
     */
    override suspend fun collect(collector: FlowCollector<List<PhotoControlItemLocalStatus>>) {
        flow.collect(PhotoControlItemsStatusCollector(collector, repository))
    }
}
