/*
 * Splits one stream of modal notifications into four flows for the UI, each debounced by 500 ms.
 * Three flows carry one type each: new route, shift prolongation and update recommended. The
 * fourth is a catch-all for every other type. The catch-all takes the first matching item from
 * each emitted list, skips lists with no match and drops repeats with the same id. The class also
 * exposes its push repository and bottom sheet navigator, and can re-run the active-work check on
 * request.
 */
package com.sysavik.delivery.courier.communications.ui

import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.communications.domain.interactor.CommunicationsInteractor
import com.sysavik.delivery.courier.communications.domain.repository.OrdersScreenPushRepository
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.core.workflow.domain.internal.IsActiveWorkUseCaseImpl
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class ModalNotificationsViewModel(
    val ordersScreenPushRepository: OrdersScreenPushRepository,
    private val isActiveWorkUseCase: IsActiveWorkUseCaseImpl,
    val navigator: CourierBottomSheetNavigator,
    interactor: CommunicationsInteractor,
) : BaseViewModel<Unit, ScreenSideEffect, Any>(ScreenState(isLoading = false, data = Unit), null) {
    // All known notification types plus Other, except those that have their own flow below
    val otherList: Set<KClass<out NotificationType>> = NotificationType.knownTypes.values.map { it::class }.toMutableSet()
        .apply {
            // Other is added so notifications of that type also reach the catch-all flow.
            add(NotificationType.Other::class)
            remove(NotificationType.NewRouteNotification::class)
            remove(NotificationType.ShiftProlongation::class)
            remove(NotificationType.UpdateRecommended::class)
        }
    /**
     * Example: the list [NewRoute id 1, Other id 2] emits id 2, and a later list whose first match
     * is still id 2 is suppressed. flowOn puts the map, filter and dedup on Dispatchers.Default,
     * while debounce passes a value only after 500 ms with no newer one.
     */
    val notifications: Flow<NotificationDetails> = interactor.modalNotificationsRepo.getModalNotificationsFlow()
        .map { list -> list.firstOrNull { it.type::class in otherList } }
        .filterNotNull()
        .distinctUntilChangedBy { it.id }
        .flowOn(context = Dispatchers.Default)
        .debounce(500)

    /**
     * The interactor selects by type, and no id dedup is applied here, so the same notification
     * can be emitted again.
     */
    val newRouteNotifications: Flow<NotificationDetails> = interactor.getModalNotificationsFlow(NotificationType.NewRouteNotification::class)
        .debounce(500)

    val shiftProlongationNotification: Flow<NotificationDetails> = interactor.getModalNotificationsFlow(NotificationType.ShiftProlongation::class)
        .debounce(500)

    val updateRecommendedNotification: Flow<NotificationDetails> = interactor.getModalNotificationsFlow(NotificationType.UpdateRecommended::class)
        .debounce(500)

    /**
     * The launch is tied to viewModelScope, so it is cancelled when the view model is cleared, and
     * the result is discarded.
     */
    fun refreshActiveWorkState() {
        viewModelScope.launch {
            isActiveWorkUseCase.invoke()
        }
    }
}
