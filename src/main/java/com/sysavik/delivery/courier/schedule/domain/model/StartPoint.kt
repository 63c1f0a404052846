/*
 * Describes a start point by id, with its map coordinates, address text and an optional display
 * name.
 */
package com.sysavik.delivery.courier.schedule.domain.model

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.model.DataWithId

data class StartPoint(
    override val id: Long,
    val coordinates: Coordinates,
    val address: String,
    val name: String?,
) : DataWithId<Long>
