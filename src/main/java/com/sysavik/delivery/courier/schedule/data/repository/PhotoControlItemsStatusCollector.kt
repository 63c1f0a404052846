package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import kotlinx.coroutines.flow.FlowCollector

class PhotoControlItemsStatusCollector(
    private val collector: FlowCollector<List<PhotoControlItemLocalStatus>>,
    private val repository: PhotoControlRepositoryImpl
) : FlowCollector<List<PhotoControlItemEntity>> {

    override suspend fun emit(value: List<PhotoControlItemEntity>) {
        // Runs inside the upstream emit call, so the source waits until conversion and downstream
        // handling finish.
        collector.emit(repository.toListLocalStatus(value))
    }
}
