/*
 * Builds a StartPoint from its response, copying id, address and name and handing the raw
 * coordinates to the injected ArrayResponseToCoordinatesMapper.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.remote.response.StartPointResponse

/**
 * Mapper: [StartPointResponse] - [StartPoint]
 */
class StartPointMapper(
    private val mapper: ArrayResponseToCoordinatesMapper
) : Function1<StartPointResponse, StartPoint> {

    override fun invoke(response: StartPointResponse): StartPoint {
        // Coordinates go to that mapper as received, so any handling of malformed values rests
        // with it.
        return StartPoint(
            id = response.id,
            coordinates = mapper(response.coordinates),
            address = response.address,
            name = response.name
        )
    }

}
