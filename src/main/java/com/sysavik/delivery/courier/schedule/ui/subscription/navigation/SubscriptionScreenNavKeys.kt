/*
 * Serializable navigation keys for the subscription flow: three bottom sheets and a favorite areas
 * screen, one of which carries its time selection mode.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType
import kotlinx.serialization.Serializable

object SubscriptionScreenNavKeys {

    /**
     * The type travels inside the key, so the same sheet can serve either the start or the end
     * bound.
     */
    @Serializable
    data class TimeSelectorBottomSheet(val type: SlotSelectTimeType) : NavKey

    @Serializable
    data object DaySelectorBottomSheet : NavKey

    @Serializable
    data object DaysOfWeekSelectorBottomSheet : NavKey

    @Serializable
    data object FavoriteAreasScreen : NavKey
}
