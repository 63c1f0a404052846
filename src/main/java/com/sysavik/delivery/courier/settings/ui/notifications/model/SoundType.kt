package com.sysavik.delivery.courier.settings.ui.notifications.model

import androidx.annotation.StringRes
import com.sysavik.delivery.courier.R

/**
 * The two notification sounds whose volume the courier sets; title names the row.
 */
enum class SoundType(@StringRes val title: Int) {
    NEW_ORDER(R.string.settings__sound_new_order),
    START_SLOT(R.string.settings__sound_start_slot),
}
