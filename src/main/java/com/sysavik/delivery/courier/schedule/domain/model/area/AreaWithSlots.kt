/*
 * Combines an area's geometry with its availability flag and slot count in one object. The
 * geometry is the outer ring, the inner rings and a middlePoint. It also carries start points,
 * labels and a nullable disabledCause. Unlike Area, innerRings here is a read-only List.
 */
package com.sysavik.delivery.courier.schedule.domain.model.area

import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint

data class AreaWithSlots(
    override val id: Long,
    val name: String,
    val middlePoint: Coordinates,
    val outerRing: List<Coordinates>,
    val innerRings: List<List<Coordinates>>,
    val availability: Boolean,
    val startPoints: Set<StartPoint>,
    val slotsCount: Int,
    val disabledCause: String?,
    val labels: List<Label>,
) : DataWithId<Long>
