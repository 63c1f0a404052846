/*
 * Maps the day selector navigation key to its bottom sheet, and no data from the key reaches the
 * sheet.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.schedule.ui.subscription.daySelector.DaySelectorBottomSheet

internal val daySelectorBottomSheetContent: @Composable (SubscriptionScreenNavKeys.DaySelectorBottomSheet) -> Unit = {
    DaySelectorBottomSheet()
}
