/*
 * Shows the time selector bottom sheet with a Hilt view model that its assisted factory builds
 * from the navigation key's type.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector.TimeSelectorBottomSheet
import com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector.TimeSelectorViewModel

internal val timeSelectorBottomSheetContent: @Composable (SubscriptionScreenNavKeys.TimeSelectorBottomSheet) -> Unit = { key ->
    TimeSelectorBottomSheet(
        model = hiltViewModel<TimeSelectorViewModel, TimeSelectorViewModel.Factory>(
            key = rememberSaveable { getUuid() },
            creationCallback = { factory -> factory.create(key.type) }
        )
    )
}
