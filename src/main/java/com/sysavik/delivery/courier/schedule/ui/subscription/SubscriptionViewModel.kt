/*
 * Drives the courier's slot subscription settings screen. The view model starts in a loading state
 * holding placeholder flows, then swaps in the interactor's state flows and asks the interactor to
 * load the current subscription. The interactor owns the subscription values, and the screen reads
 * them through those shared flows. UI events are routed through a map keyed by event class: the
 * toggle goes to the interactor, cards open a screen or bottom sheets, and back saves before
 * leaving.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription

import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotSubscriptionsInteractor
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.subscription.model.SubscriptionUi
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionNavigator
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionScreenNavKeys
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The initial state has isLoading true and fresh placeholder flows, so the UI has non-null flows
 * to collect before the init block replaces them.
 */
class SubscriptionViewModel(
    val slotSubscriptionsInteractor: SlotSubscriptionsInteractor,
    val navigator: ScheduleNavigator,
    val localNavigator: SubscriptionNavigator,
) : BaseViewModel<
    SubscriptionUi,
    ScreenSideEffect,
    SubscriptionScreenEvent,
    >(
        ScreenState(
            isLoading = true,
            data = SubscriptionUi(
                enableFlow = MutableStateFlow(false),
                areasFlow = MutableStateFlow(emptyList()),
                daysOfWeekFlow = MutableStateFlow(emptyList()),
                startDateFlow = MutableStateFlow(dateNow()),
                endDateFlow = MutableStateFlow(dateNow()),
            ),
        ),
        null,
    ) {

    /**
     * These initializers run before the init block below, so the flows are already set when
     * subscribeOnSubscriptionParameters copies them into the state. Moving init above them would
     * copy unset values.
     */
    val enableFlow: StateFlow<Boolean> = slotSubscriptionsInteractor.enableSubscribesFlow
    val areasFlow: StateFlow<List<Long>> = slotSubscriptionsInteractor.areaIdsFlow
    val daysOfWeekFlow: StateFlow<List<Int>> = slotSubscriptionsInteractor.daysOfWeekFlow
    val startDateFlow: StateFlow<Date> = slotSubscriptionsInteractor.startDateFlow
    val endDateFlow: StateFlow<Date> = slotSubscriptionsInteractor.endDateFlow

    /**
     * Each handler ignores the event instance. Only the event's class picks the action.
     */
    override val eventHandler = mapOf<KClass<out SubscriptionScreenEvent>, (SubscriptionScreenEvent) -> Unit>(
        SubscriptionScreenEvent.BackButtonClicked::class to { saveAndOut() },
        SubscriptionScreenEvent.RefreshButtonClicked::class to { loadScreenData() },
        SubscriptionScreenEvent.ToggleClicked::class to {
            // No state is reduced here; the new toggle value reaches the UI through enableFlow.
            intent { slotSubscriptionsInteractor.switchToggle() }
        },
        SubscriptionScreenEvent.AreaCardClicked::class to {
            // The area card pushes a full screen on the main route, while the other cards open
            // bottom sheets.
            localNavigator.mainRouteNavigator.push(SubscriptionScreenNavKeys.FavoriteAreasScreen)
        },
        SubscriptionScreenEvent.DaysOfWeekCardClicked::class to {
            localNavigator.show(SubscriptionScreenNavKeys.DaySelectorBottomSheet)
        },
        SubscriptionScreenEvent.TimeStartCardClicked::class to {
            // Both time cards open the same sheet, told apart only by the START or END type.
            localNavigator.show(SubscriptionScreenNavKeys.TimeSelectorBottomSheet(SlotSelectTimeType.START))
        },
        SubscriptionScreenEvent.TimeEndCardClicked::class to {
            localNavigator.show(SubscriptionScreenNavKeys.TimeSelectorBottomSheet(SlotSelectTimeType.END))
        },
    )

    init {
        subscribeOnSubscriptionParameters()
        loadScreenData()
    }

    // Replaces the placeholder flows of the initial state with the interactor's flows
    private fun subscribeOnSubscriptionParameters() {
        intent {
            reduceState {
                it.copy(
                    data = SubscriptionUi(
                        enableFlow,
                        areasFlow,
                        daysOfWeekFlow,
                        startDateFlow,
                        endDateFlow,
                    ),
                )
            }
        }
    }

    /**
     * The loading flag is set back to false only after loadSlotSubscription returns.
     */
    private fun loadScreenData() {
        intent {
            reduceIsLoadingState(true)
            slotSubscriptionsInteractor.loadSlotSubscription()
            reduceIsLoadingState(false)
        }
    }

    /**
     * This uses the sending flag, not the loading flag. Back navigation runs only after
     * updateSlotSubscription returns, so leaving the screen waits for the save.
     */
    private fun saveAndOut() {
        intent {
            reduceIsSendingRequestState(true)
            slotSubscriptionsInteractor.updateSlotSubscription()
            reduceIsSendingRequestState(false)
            navigator.navigateBack()
        }
    }
}
