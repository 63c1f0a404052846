/*
 * Describes a scheduled shift: status, optional start and end, shop, movement type, a remaining
 * count and surge text. Equality, hashing and toString cover those eight constructor properties
 * only. The lazily computed duration text is built from the two dates and is left out of all
 * three.
 */
package com.sysavik.delivery.courier.schedule.domain.model.shift

import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import java.util.Date

class Shift(
    val id: Long,
    val status: ShiftStatus,
    val startDateTime: Date?,
    val endDateTime: Date?,
    val shop: Shop?,
    val movementType: MovementType?,
    val remaining: Long?,
    val surge: String?
) {
    /**
     * The nullable Long remaining is compared by value, not by reference, because Kotlin's !=
     * calls equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shift) return false

        if (id != other.id) return false
        if (status != other.status) return false
        if (startDateTime != other.startDateTime) return false
        if (endDateTime != other.endDateTime) return false
        if (shop != other.shop) return false
        if (movementType != other.movementType) return false
        if (remaining != other.remaining) return false
        if (surge != other.surge) return false

        return true
    }

    /**
     * Matches equals property by property. Each null adds 0, which keeps equal objects hashing the
     * same.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (startDateTime?.hashCode() ?: 0)
        result = 31 * result + (endDateTime?.hashCode() ?: 0)
        result = 31 * result + (shop?.hashCode() ?: 0)
        result = 31 * result + (movementType?.hashCode() ?: 0)
        result = 31 * result + (remaining?.hashCode() ?: 0)
        result = 31 * result + (surge?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Shift(id=$id, status=$status, startDateTime=$startDateTime, endDateTime=$endDateTime, " +
            "shop=$shop, movementType=$movementType, remaining=$remaining, surge=$surge)"
    }

    /**
     * Computed once, on first read, and then cached. Because the properties are vals, the value
     * cannot go stale. If either date is null, the result is an empty string rather than null,
     * even though the type allows null. When both dates are set, the text comes from
     * durationFormat(start, end).
     */
    val durationShift: String? by lazy {
        startDateTime?.let { startDateTime ->
            endDateTime?.let { endDateTime ->
                durationFormat(startDateTime, endDateTime)
            }
        } ?: ""
    }
}
