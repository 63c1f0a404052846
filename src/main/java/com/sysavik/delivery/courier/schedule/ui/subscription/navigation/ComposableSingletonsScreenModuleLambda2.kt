/*
 * Maps the days-of-week selector navigation key to its bottom sheet, which takes no arguments and
 * so receives nothing from the key.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek.DaysOfWeekSelectorBottomSheet

internal val daysOfWeekSelectorBottomSheetContent: @Composable (SubscriptionScreenNavKeys.DaysOfWeekSelectorBottomSheet) -> Unit = {
    DaysOfWeekSelectorBottomSheet()
}
