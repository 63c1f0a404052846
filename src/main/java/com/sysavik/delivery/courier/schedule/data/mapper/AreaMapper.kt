/*
 * Maps an area response to the domain Area. Each polygon's points go through the coordinates
 * mapper, and the start points and labels go through their own mappers. Missing lists are replaced
 * with empty ones.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.communications.data.mapper.LabelMapper
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.schedule.domain.model.area.Area
import com.sysavik.delivery.courier.schedule.remote.response.areas.AreaResponse

class AreaMapper(
    private val startPointSlotMapper: StartPointMapper,
    private val mapper: ArrayResponseToCoordinatesMapper,
    private val labelMapper: LabelMapper,
) : (AreaResponse) -> Area {

    override fun invoke(response: AreaResponse): Area = with(response) {
        // The first polygon is the area outline, the rest are extra polygons
        val (value, extra) = buildList {
            for ((i, v) in coordinates.withIndex()) {
                if (i == 0) {
                    add(v.map {
                        it.let(mapper::invoke)
                    })
                } else {
                    add(v.map {
                        it.let(mapper::invoke)
                    })
                }
            }
        }.let { list ->
            val element = list.getOrNull(0) ?: emptyList()

            element to list.filterIndexed { index, _ -> index != 0 }
        }

        // Start points pass through toSet, so equal duplicates collapse into one; a null
        // start-point list or a null label list becomes an empty collection.
        Area(
                id = id,
                name = name,
                outerRing = value,
                innerRings = ArrayList(extra),
                startPoints = startPoints?.map(startPointSlotMapper::invoke)?.toSet() ?: emptySet(),
                disabledCause = disableCause,
                labels = labels?.map(labelMapper::invoke) ?: emptyList()
        )
    }
}
