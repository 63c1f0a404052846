/*
 * Adapts a flow of area sets into map polygons: each received value goes through the view model's
 * mapAreasToMapObjects and the result is emitted downstream.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.yandex.mapkit.geometry.Polygon
import kotlinx.coroutines.flow.FlowCollector

internal class MapToMapObjectCollector<in T>(
    private val collector: FlowCollector<Set<MapObjectUi<Polygon>>>,
    private val viewModel: AreaMapViewModel<*, *>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be sets of AreaWithSlots; at runtime the cast checks only that the value is
        // a Set.
        collector.emit(viewModel.mapAreasToMapObjects(value as Set<AreaWithSlots>))
    }
}
