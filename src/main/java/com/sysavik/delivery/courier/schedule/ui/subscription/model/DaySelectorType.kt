package com.sysavik.delivery.courier.schedule.ui.subscription.model

import androidx.annotation.StringRes
import com.sysavik.delivery.courier.R

/**
 * Day mode of the slot subscription: every day, or the days of the week the courier picks.
 */
enum class DaySelectorType(val id: Int, @StringRes val stringRes: Int) {
    ALL_DAYS(0, R.string.subscription__filters__all),
    SELECTED_DAYS(1, R.string.subscription__days_of_week__choice)
}
