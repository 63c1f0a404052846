/*
 * Wraps any source flow so that collecting it collects the source through MapToMapObjectCollector,
 * turning each emitted area set into map polygons for the same collector.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Polygon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapToMapObjectFlow(
    private val source: Flow<*>,
    private val viewModel: AreaMapViewModel<*, *>,
) : Flow<Set<MapObjectUi<Polygon>>> {
    override suspend fun collect(collector: FlowCollector<Set<MapObjectUi<Polygon>>>) {
        source.collect(MapToMapObjectCollector(collector, viewModel))
    }
}
