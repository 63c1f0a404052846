/*
 * Turns each emitted set of areas into map objects, working lazily on each collection. Every area
 * goes through the view model's planningAreaToMapObjectMapper, and areas for which the mapper
 * returns null are dropped. The remaining objects are emitted as a set, so equal objects collapse
 * into one.
 */
package com.sysavik.delivery.courier.schedule.ui.planning

import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Point
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RecommendedSlotMapObjectFlow(
    private val sourceFlow: Flow<Set<AreaWithSlots>>,
    private val viewModel: PlanningViewModel,
) : Flow<Set<MapObjectUi<Point>>> {

    override suspend fun collect(collector: FlowCollector<Set<MapObjectUi<Point>>>) {
        sourceFlow.collect { value ->
            collector.emit(
                value = viewModel.planningAreaToMapObjectMapper.run {
                    value.mapNotNull { slot ->
                        invoke(slot)
                    }.toSet()
                },
            )
        }
    }
}
