/*
 * Declares the one-off effects the market screen emits: a snackbar with given text, an empty-area
 * notice, and fixed snackbars for location errors and for unavailable market slots.
 */
package com.sysavik.delivery.courier.schedule.ui.market

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

internal sealed interface MarketScreenSideEffect : ScreenSideEffect {
    data class ShowSnackbar(val message: String) : MarketScreenSideEffect

    data object ShowEmptyAreaInfo : MarketScreenSideEffect

    data object ShowUserLocationErrorSnackbar : MarketScreenSideEffect

    data object ShowMarketSlotsNotAvailableSnackbar : MarketScreenSideEffect
}
