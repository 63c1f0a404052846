/*
 * Describes one slot as a DataWithId keyed by a Long id, with hand-written equals, hashCode and
 * toString that cover all ten constructor properties. Because it is a plain class rather than a
 * data class, it has no copy or componentN. Any property added later must be added to all three
 * overrides by hand, or equality and hashing will disagree.
 */
package com.sysavik.delivery.courier.schedule.domain.model.slot

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea

import java.util.Date

class Slot(
    override val id: Long,
    val startTime: Date,
    val endTime: Date,
    val startPoint: StartPoint,
    val status: SlotStatus,
    val movementType: MovementType?,
    val actions: List<ActionOnEntity>?,
    val area: CourierArea?,
    val minimumPayment: Int?,
    val notice: Notice?
) : DataWithId<Long> {

    /**
     * durationFormat computes this from startTime and endTime on first access, and the result is
     * then cached; it is left out of equals, hashCode and toString.
     */
    val duration: String by lazy { durationFormat(startTime, endTime) }

    /**
     * The same reference returns true at once; otherwise obj must be a Slot whose ten properties
     * all match with ==, under which two nulls count as equal.
     */
    override fun equals(obj: Any?): Boolean {
        return if (this === obj) true
        else obj is Slot
                && id == obj.id
                && startTime == obj.startTime
                && endTime == obj.endTime
                && startPoint == obj.startPoint
                && status == obj.status
                && movementType == obj.movementType
                && actions == obj.actions
                && area == obj.area
                && minimumPayment == obj.minimumPayment
                && notice == obj.notice
    }

    /**
     * Folds the same ten properties as equals, multiplying by 31 at each step so that order
     * matters; a null property adds 0. For example, an id of 1 starts the result at 1, which
     * becomes 31 plus the hash of startTime.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + startPoint.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (movementType?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        result = 31 * result + (area?.hashCode() ?: 0)
        result = 31 * result + (minimumPayment?.hashCode() ?: 0)
        result = 31 * result + (notice?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the same ten properties in declaration order; duration is left out.
     */
    override fun toString(): String {
        return "Slot(id=$id, startTime=$startTime, endTime=$endTime, startPoint=$startPoint" +
                ", status=$status, movementType=$movementType, actions=$actions, area=$area" +
                ", minimumPayment=$minimumPayment, notice=$notice)"
    }

}
