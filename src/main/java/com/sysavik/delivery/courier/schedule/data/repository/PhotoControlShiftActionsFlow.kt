/*
 * Exposes a flow of optional JSON strings as a flow of action lists, decoding each string through
 * PhotoControlShiftActionsCollector.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

class PhotoControlShiftActionsFlow(
    private val flow: Flow<String?>,
    private val json: Json,
) : Flow<List<ActionOnEntity>> {
    /**
     * Every collection collects the source again.
     */
    override suspend fun collect(collector: FlowCollector<List<ActionOnEntity>>) {
        flow.collect(PhotoControlShiftActionsCollector(collector, json))
    }
}
