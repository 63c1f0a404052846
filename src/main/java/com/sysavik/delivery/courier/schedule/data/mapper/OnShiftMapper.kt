/*
 * Copies the on-shift and need-geolocation flags from the response into the domain OnShiftFlags
 * unchanged.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.shift.OnShiftFlags
import com.sysavik.delivery.courier.schedule.remote.response.shift.OnShiftResponse

class OnShiftMapper : (OnShiftResponse) -> OnShiftFlags {
    override fun invoke(response: OnShiftResponse): OnShiftFlags = OnShiftFlags(
            isOnShift = response.isOnShift,
            needGeo = response.needGeo
    )
}
