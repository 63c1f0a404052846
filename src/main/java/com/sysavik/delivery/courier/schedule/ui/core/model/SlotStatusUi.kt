package com.sysavik.delivery.courier.schedule.ui.core.model

import androidx.annotation.StringRes
import com.sysavik.delivery.courier.R

/**
 * Status of a slot as shown on its card and details; UNKNOWN shows no status row.
 */
enum class SlotStatusUi(@StringRes private val nameStringRes: Int?) {
    NEED_CONFIRM(R.string.slot__status_need_confirm),
    CONFIRMED(R.string.slot__status_confirmed),
    READY_TO_START(R.string.slot__status_ready_to_start),
    ACTIVE(R.string.slot__status_active),
    UNKNOWN(null);

    @StringRes
    fun getNameStringRes(): Int? = nameStringRes
}
