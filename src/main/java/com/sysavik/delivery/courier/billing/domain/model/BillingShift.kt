/*
 * Describes one work shift by id, optional start and end times and movement type. It derives two
 * display strings lazily on first access: a formatted start date and a duration text. Equality,
 * hashing and toString use only the four constructor fields, never the derived strings.
 */
package com.sysavik.delivery.courier.billing.domain.model

import com.sysavik.delivery.courier.core.extensions.dateFormat
import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.user.domain.models.MovementType

import java.text.ParseException
import java.util.Date

class BillingShift(
    val id: Long,
    val startDateTime: Date?,
    val endDateTime: Date?,
    val movementType: MovementType?
) {
    /**
     * Computed once on first read and then cached. It is null when there is no start time or when
     * formatting throws ParseException.
     */
    val startDate: String? by lazy {
        try {
            startDateTime?.dateFormat()
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Empty string unless both start and end are set. Otherwise durationFormat computes it once
     * from the two dates, and the result is kept for later reads.
     */
    val durationShift: String by lazy {
        if (startDateTime == null || endDateTime == null) ""
        else durationFormat(startDateTime, endDateTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingShift) return false

        if (id != other.id) return false
        if (startDateTime != other.startDateTime) return false
        if (endDateTime != other.endDateTime) return false
        if (movementType != other.movementType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null date contributes 0, which matches the null-safe comparisons in equals.
        result = 31 * result + (startDateTime?.hashCode() ?: 0)
        result = 31 * result + (endDateTime?.hashCode() ?: 0)
        result = 31 * result + (movementType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BillingShift(id=$id, startDateTime=$startDateTime, endDateTime=$endDateTime, movementType=$movementType)"
    }
}
