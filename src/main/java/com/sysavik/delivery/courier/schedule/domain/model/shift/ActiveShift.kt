/*
 * Holds one shift's id, state, optional pause, movement type, surge and minimal payment text, plus
 * start and end instants that go through a custom date serializer. Equality, hashing and the
 * string form are written by hand over all eight properties, in the order they are declared.
 */
package com.sysavik.delivery.courier.schedule.domain.model.shift

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSSZoneSerializer
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, properties that have defaults may be missing from the input and then
 * fall back to null, but id and state must be present or decoding fails.
 */
@Serializable
data class ActiveShift(
    val id: Long,
    val state: ShiftState,
    val availablePause: ShiftPause? = null,
    val movementType: MovementType? = null,
    val surge: String? = null,
    val minimalPayment: String? = null,
    @Serializable(with = FullDateTimeSSSZoneSerializer::class)
    val startDateTime: Date? = null,
    @Serializable(with = FullDateTimeSSSZoneSerializer::class)
    val endDateTime: Date? = null
) {
    /**
     * Compares every property. The Date fields are equal only when they hold the same millisecond
     * instant.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveShift) return false

        if (id != other.id) return false
        if (state != other.state) return false
        if (availablePause != other.availablePause) return false
        if (movementType != other.movementType) return false
        if (surge != other.surge) return false
        if (minimalPayment != other.minimalPayment) return false
        if (startDateTime != other.startDateTime) return false
        if (endDateTime != other.endDateTime) return false

        return true
    }

    /**
     * Uses the same eight properties as equals, so equal objects get equal hashes. Each null
     * property adds 0 before the next multiply by 31.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + (availablePause?.hashCode() ?: 0)
        result = 31 * result + (movementType?.hashCode() ?: 0)
        result = 31 * result + (surge?.hashCode() ?: 0)
        result = 31 * result + (minimalPayment?.hashCode() ?: 0)
        result = 31 * result + (startDateTime?.hashCode() ?: 0)
        result = 31 * result + (endDateTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActiveShift(id=$id, state=$state, availablePause=$availablePause, movementType=$movementType, " +
            "surge=$surge, minimalPayment=$minimalPayment, startDateTime=$startDateTime, endDateTime=$endDateTime)"
    }
}
