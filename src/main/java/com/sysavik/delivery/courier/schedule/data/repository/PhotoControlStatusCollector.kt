/*
 * Translates each emitted status string into a PhotoControlStatus through the map lookup.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlStatus
import kotlinx.coroutines.flow.FlowCollector

class PhotoControlStatusCollector(
    private val collector: FlowCollector<PhotoControlStatus?>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // The lookup result is passed on as is, including null.
        collector.emit(PhotoControlStatus.map[value])
    }
}
