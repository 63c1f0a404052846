/*
 * Checks how ShiftMapper derives a shift's status from a ShiftResponse. The response is built with
 * a fixed id, the current time, the given finish date, the server status and the expiry flag.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftStatus
import com.sysavik.delivery.courier.schedule.remote.response.shift.ShiftResponse
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class ShiftMapperTest {

    private val mapper = ShiftMapper(ShopMapper())

    private fun status(status: String, expired: Boolean, finish: Date?) =
        mapper(ShiftResponse(1L, Date(), finish, status, expired, null)).status

    @Test
    fun statusFollowsServerStatusExpiryAndFinishTime() {
        val past = Date(System.currentTimeMillis() - 60_000)
        val future = Date(System.currentTimeMillis() + 60_000)
        // Expiry overrides sent. Confirmed becomes DONE only when the finish is in the past, and
        // an unlisted server status maps to UNKNOWN.
        assertEquals(ShiftStatus.EXPIRED, status("sent", true, future))
        assertEquals(ShiftStatus.UNCONFIRMED, status("sent", false, future))
        assertEquals(ShiftStatus.DONE, status("confirmed", false, past))
        assertEquals(ShiftStatus.CONFIRMED, status("confirmed", false, future))
        assertEquals(ShiftStatus.CONFIRMED, status("confirmed", false, null))
        assertEquals(ShiftStatus.UNKNOWN, status("cancelled", false, future))
    }
}
