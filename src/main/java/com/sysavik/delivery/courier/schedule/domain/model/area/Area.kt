/*
 * Describes a delivery area as a polygon: outerRing bounds it and innerRings holds further rings
 * inside it. It also carries the area's start points, labels and a nullable disabledCause.
 */
package com.sysavik.delivery.courier.schedule.domain.model.area

import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint

data class Area(
    override val id: Long,
    val name: String,
    val outerRing: List<Coordinates>,
    val innerRings: ArrayList<List<Coordinates>>,
    val startPoints: Set<StartPoint>,
    val disabledCause: String?,
    val labels: List<Label>,
) : DataWithId<Long>
