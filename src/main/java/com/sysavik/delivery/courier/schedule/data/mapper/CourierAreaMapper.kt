/*
 * Copies the id and name of a courier area response into the domain CourierArea without change.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea
import com.sysavik.delivery.courier.schedule.remote.response.slot.CourierAreaResponse

class CourierAreaMapper : (CourierAreaResponse) -> CourierArea {
    override fun invoke(response: CourierAreaResponse): CourierArea = CourierArea(
        id = response.id,
        name = response.name
    )
}
