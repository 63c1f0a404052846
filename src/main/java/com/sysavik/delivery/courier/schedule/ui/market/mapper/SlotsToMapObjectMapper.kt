/*
 * Turns an area with slots into a map point placed at the area's middle point. It returns null
 * when the area has a disabledCause, is marked unavailable, or has neither a positive slot count
 * nor any labels. Each label is converted through the injected LabelUiMapper.
 */
package com.sysavik.delivery.courier.schedule.ui.market.mapper

import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Point

class SlotsToMapObjectMapper(
    private val labelUiMapper: LabelUiMapper,
) : (AreaWithSlots) -> MapObjectUi<Point>? {
    override fun invoke(area: AreaWithSlots): MapObjectUi<Point>? {
        return if (area.disabledCause != null || !area.availability) {
            null
        } else {
            // Only a positive count becomes text: 3 gives "3", while 0 gives null.
            val slotsCount =
                area.slotsCount.takeIf { it > 0 }?.toString()
            val labels = area.labels.map {
                labelUiMapper(it)
            }
            // Zero slots with no labels yields no marker. Zero slots with one label still yields a
            // marker, with a null description.
            return if (slotsCount != null || labels.isNotEmpty()) {
                MapObjectUi(
                    id = area.id,
                    mapObject = Point(area.middlePoint.latitude, area.middlePoint.longitude),
                    description = slotsCount,
                    labels = labels,
                )
            } else null
        }
    }
}
