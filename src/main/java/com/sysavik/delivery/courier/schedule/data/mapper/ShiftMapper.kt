/*
 * Converts a shift response into a Shift. Most fields are copied as they are, while the status is
 * derived from the backend status string, the expired flag and the current time. The shop goes
 * through the injected ShopMapper only when present, and the movement type is looked up in
 * MovementType.map.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.shift.Shift
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftStatus
import com.sysavik.delivery.courier.schedule.remote.response.shift.ShiftResponse
import java.util.Calendar
import java.util.TimeZone

/**
 * Mapper: [ShiftResponse] - [Shift]
 */
class ShiftMapper(private val shopMapper: ShopMapper) : Function1<ShiftResponse, Shift> {

    override fun invoke(response: ShiftResponse): Shift {
        return Shift(
            id = response.id,
            status = getShiftStatus(response),
            startDateTime = response.startTime,
            endDateTime = response.finishTime,
            shop = response.shop?.let(shopMapper),
            movementType = MovementType.map[response.movementType],
            remaining = response.remaining,
            surge = response.surge
        )
    }

    /**
     * Получение статуса смены, выводится на основании времени и статуса смены, полученного с бэка
     */
    private fun getShiftStatus(response: ShiftResponse): ShiftStatus {
        val finishTime = response.finishTime

        // Branches are checked in order, with exact, case-sensitive matches. An expired "sent"
        // shift is EXPIRED and a non-expired "sent" one is UNCONFIRMED. A "confirmed" shift is
        // DONE once its finish time has passed and CONFIRMED otherwise. Any other status string is
        // UNKNOWN.
        return when {
            response.expired &&
                    response.status == STATUS_SENT -> ShiftStatus.EXPIRED

            response.status == STATUS_CONFIRMED &&
                    finishTime != null -> {
                // Date is an instant, so comparing it with finishTime does not depend on the
                // default time zone; for example, a confirmed shift that ended an hour ago yields
                // DONE.
                val currentTime = Calendar.getInstance(TimeZone.getDefault()).time
                if (finishTime.before(currentTime)) ShiftStatus.DONE else {
                    when {
                        !response.expired &&
                                response.status == STATUS_SENT -> ShiftStatus.UNCONFIRMED

                        response.status == STATUS_CONFIRMED -> ShiftStatus.CONFIRMED
                        else -> ShiftStatus.UNKNOWN
                    }
                }
            }

            !response.expired &&
                    response.status == STATUS_SENT -> ShiftStatus.UNCONFIRMED

            response.status == STATUS_CONFIRMED -> ShiftStatus.CONFIRMED

            else -> ShiftStatus.UNKNOWN
        }
    }

    private companion object {
        const val STATUS_SENT = "sent"
        const val STATUS_CONFIRMED = "confirmed"
    }
}
