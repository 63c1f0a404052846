/*
 * Turns a domain Shift into the BeginningShiftUi shown on the take-shift screen. A missing
 * duration or address becomes an empty string, and a tap on the address navigation calls back to
 * the caller with the shift's shop and null.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift.mapper

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.getIconRes
import com.sysavik.delivery.courier.core.commonUiModel.getStringRes
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressWithNavUiDelegate
import com.sysavik.delivery.courier.schedule.domain.model.shift.Shift
import com.sysavik.delivery.courier.schedule.domain.model.shift.Shop
import com.sysavik.delivery.courier.schedule.ui.takeShift.model.BeginningShiftUi

/**
 * Maps a [Shift] to [BeginningShiftUi].
 */
internal object ShiftUiMapper : (Shift, (Shop, Any?) -> Unit) -> BeginningShiftUi {

    override operator fun invoke(shift: Shift, onAddressClick: (Shop, Any?) -> Unit): BeginningShiftUi {
        val movementType = shift.movementType
        // checkNotNull throws IllegalStateException when the shift has no shop, so only shifts
        // that have a shop may be passed in.
        val shiftShop = checkNotNull(shift.shop)
        return BeginningShiftUi(
            durationShift = shift.durationShift.orEmpty(),
            addressUiDelegate = AddressWithNavUiDelegate(
                titleResId = R.string.slot__start_point,
                address = shiftShop.address.orEmpty(),
                onNavClick = { onAddressClick(shiftShop, null) },
                true
            ),
            surge = shift.surge,
            movementTypeStringRes = movementType?.let { getStringRes(it) },
            movementTypeIconRes = getIconRes(movementType)
        )
    }
}
