/*
 * Flow collector that reads each upstream value as a nullable area. It maps the area's start
 * points through the view model's startPointMapObjectMapper and emits the resulting set
 * downstream.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Point
import kotlinx.coroutines.flow.FlowCollector

internal class AreaMapViewModelStartPointsCollector<T>(
    private val downstream: FlowCollector<Set<MapObjectUi<Point>>>,
    private val model: AreaMapViewModel<*, *>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null area gives an empty set, so each upstream value still causes exactly one
        // downstream emission.
        val area = value as AreaWithSlots?
        val startPoints: Set<MapObjectUi<Point>> = area?.startPoints?.map(model.startPointMapObjectMapper)?.toSet() ?: emptySet()
        downstream.emit(startPoints)
    }
}
