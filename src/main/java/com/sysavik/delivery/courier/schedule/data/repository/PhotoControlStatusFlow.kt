/*
 * Adapts a flow of nullable status strings into a flow of PhotoControlStatus values.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhotoControlStatusFlow(private val flow: Flow<String?>) : Flow<PhotoControlStatus?> {
    /**
     * Each collection collects the source through a fresh PhotoControlStatusCollector.
     */
    override suspend fun collect(collector: FlowCollector<PhotoControlStatus?>) {
        flow.collect(PhotoControlStatusCollector(collector))
    }
}
