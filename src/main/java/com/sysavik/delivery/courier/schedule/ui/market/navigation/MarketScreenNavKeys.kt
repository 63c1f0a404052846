/*
 * Two serializable navigation keys, one for the day selector sheet and one for the slot selector
 * sheet, each a single data object instance.
 */
package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Suppress("PropertyName")
internal object MarketScreenNavKeys {
    @Serializable
    internal data object DaySelectorBottomSheet : NavKey

    @Serializable
    internal data object SlotSelectorBottomSheet : NavKey
}
