/*
 * Flow adapter that presents a source flow as sets of start-point map objects. Each collect call
 * collects the source again, wrapping the caller's collector in
 * AreaMapViewModelStartPointsCollector, which converts every value.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Point
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AreaMapViewModelStartPointsFlow(
    private val source: Flow<Any?>,
    private val model: AreaMapViewModel<*, *>,
) : Flow<Set<MapObjectUi<Point>>> {
    override suspend fun collect(collector: FlowCollector<Set<MapObjectUi<Point>>>) {
        source.collect(
            AreaMapViewModelStartPointsCollector(
                downstream = collector,
                model = model
            )
        )
    }
}
