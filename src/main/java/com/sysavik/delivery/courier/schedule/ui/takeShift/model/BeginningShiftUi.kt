package com.sysavik.delivery.courier.schedule.ui.takeShift.model

import com.sysavik.delivery.courier.core.ui.delegate.address.AddressWithNavUiDelegate

/**
 * Начало смены для экрана
 * [TakeShiftScreen]
 */
internal data class BeginningShiftUi(
    val durationShift: String,
    val addressUiDelegate: AddressWithNavUiDelegate,
    val surge: String?,
    val movementTypeStringRes: Int?,
    val movementTypeIconRes: Int?,
)
