/*
 * A single one-off effect the day selector view model posts to ask for the bottom sheet to close.
 */
package com.sysavik.delivery.courier.schedule.ui.market.daySelector

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface DaySelectorScreenSideEffect : ScreenSideEffect {
    data object HideBottomSheet : DaySelectorScreenSideEffect
}
