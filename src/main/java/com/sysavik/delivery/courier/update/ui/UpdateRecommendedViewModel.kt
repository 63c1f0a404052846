/*
 * Handles actions from the update-recommended sheet: recording that a notification was viewed and
 * closing the sheet through the bottom-sheet navigator. The screen state is a fixed Unit that is
 * not loading, since the sheet has no data of its own.
 */
package com.sysavik.delivery.courier.update.ui

import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.communications.domain.internal.MarkNotificationViewedUseCaseImpl
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import kotlinx.coroutines.launch

public class UpdateRecommendedViewModel(
    public val markNotificationViewedUseCase: MarkNotificationViewedUseCaseImpl,
    public val navigator: CourierBottomSheetNavigator
) : BaseViewModel<Unit, ScreenSideEffect, Any>(ScreenState(data = Unit, isLoading = false), null) {

    public fun markNotificationAsViewed(notificationId: Int) {
        // The use case runs in viewModelScope, so the caller returns at once and the call is
        // cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            markNotificationViewedUseCase(notificationId)
        }
    }

    /**
     * Closes the sheet ("not now", and after the store has been opened).
     */
    public fun onUpdateClick() {
        navigator.pop()
    }
}
