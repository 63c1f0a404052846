/*
 * Supplies the notification sheet with a fixed screen state that is never loading and holds Unit
 * as data. It exposes the sound player and navigator so the sheet can stop the sound and leave
 * when hidden.
 */
package com.sysavik.delivery.courier.communications.ui.notification

import com.sysavik.delivery.courier.communications.domain.internal.MarkNotificationViewedUseCaseImpl
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class NotificationViewModel @Inject constructor(
    internal val markNotificationViewedUseCase: MarkNotificationViewedUseCaseImpl,
    internal val soundNotification: SoundNotification,
    internal val navigator: CourierBottomSheetNavigator
) : BaseViewModel<Unit, ScreenSideEffect, Any>(
    ScreenState(
        isLoading = false,
        data = Unit
    ),
    null
) {

    /**
     * Runs the viewed use case for the given id inside the base class's intent block, leaving the
     * screen state unchanged.
     */
    fun markNotificationAsShowed(id: Int) {
        intent {
            markNotificationViewedUseCase(id)
        }
    }
}
