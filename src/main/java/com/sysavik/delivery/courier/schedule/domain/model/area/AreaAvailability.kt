/*
 * Reports whether an area is available and how many slots it has, keyed by the area id. It is a
 * plain class that writes equals, hashCode and toString by hand over the same three fields, so
 * equal instances hash alike and work as set or map keys.
 */
package com.sysavik.delivery.courier.schedule.domain.model.area

import com.sysavik.delivery.courier.core.model.DataWithId

class AreaAvailability(
    override val id: Long,
    val available: Boolean,
    val slotCount: Int
) : DataWithId<Long> {

    /**
     * Compares exactly the fields hashCode mixes, keeping the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AreaAvailability) return false
        return id == other.id && slotCount == other.slotCount && available == other.available
    }

    // The trailing multiplication accounts for the always-null disable cause.
    override fun hashCode(): Int {
        // For example, id=1, slotCount=2, available=true gives 1*31=31, then (2+31)*31=1023, then
        // (1231+1023)*31=69874, since true hashes to 1231 on the JVM.
        var result = id.hashCode() * 31
        result = (slotCount.hashCode() + result) * 31
        return (available.hashCode() + result) * 31
    }

    /**
     * The class has no disable cause field, so its text always prints disableCause as null.
     */
    override fun toString(): String =
        "AreaAvailability(id=$id, slotCount=$slotCount, available=$available, disableCause=null)"
}
