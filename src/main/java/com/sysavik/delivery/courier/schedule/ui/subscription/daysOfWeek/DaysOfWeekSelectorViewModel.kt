/*
 * Holds the multi-select state for the days-of-week picker. On creation it reads the current days
 * from the shared subscriptions interactor and builds seven items. Item clicks go to the base
 * selector logic. Confirming writes the checked items back to the interactor, marks the
 * subscription as changed and returns to the start of the flow. Back only pops one screen.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotSubscriptionsInteractor
import com.sysavik.delivery.courier.schedule.ui.subscription.mapper.isAllDaysOfWeekSelected
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionNavigator
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlin.reflect.KClass

@HiltViewModel
class DaysOfWeekSelectorViewModel @Inject constructor(
    private val slotSubscribesInteractor: SlotSubscriptionsInteractor,
    private val navigator: SubscriptionNavigator,
) : BaseSelectorViewModel<Int, ScreenSideEffect, DaysOfWeekSelectorScreenEvent>(
    ScreenState(emptyList(), false)
) {

    /**
     * Multi-select lets several days be checked together.
     */
    override val selectorType: SelectorType = SelectorType.MULTI_SELECT

    /**
     * Events are dispatched by their concrete class, so each entry's handler receives only events
     * of its key type.
     */
    override val eventHandler = mapOf<KClass<out DaysOfWeekSelectorScreenEvent>, (DaysOfWeekSelectorScreenEvent) -> Unit>(
        DaysOfWeekSelectorScreenEvent.ItemClick::class to ::onItemClick,
        DaysOfWeekSelectorScreenEvent.SelectButtonClicked::class to {
            // Stores the value of checkedItemsState in the interactor's flow, which is where
            // getInitData reads the days from.
            slotSubscribesInteractor._daysOfWeekFlow.value = checkedItemsState.value
            slotSubscribesInteractor.subscriptionChanged = true
            // Confirming pops to the start of the navigation flow, while back pops only this
            // screen.
            navigator.popToStart()
        },
        DaysOfWeekSelectorScreenEvent.BackButtonClicked::class to {
            navigator.pop()
        },
    )

    init {
        getInitData()
    }

    private fun onItemClick(event: DaysOfWeekSelectorScreenEvent) {
        // The cast holds because this handler is registered only under the ItemClick key.
        handleOnSelectItem((event as DaysOfWeekSelectorScreenEvent.ItemClick).id)
    }

    private fun getInitData() = intent {
        var daysOfWeek = slotSubscribesInteractor._daysOfWeekFlow.value
        // All days selected is shown as no day being checked
        if (daysOfWeek.isAllDaysOfWeekSelected()) {
            daysOfWeek = emptyList()
        }
        // Builds items 0 to 6, marking as selected those found in daysOfWeek. For example, [1, 3]
        // selects items 1 and 3, and every other item starts unselected.
        val items = buildList {
            for (dayOfWeek in 0 until 7) {
                add(SelectorUi(dayOfWeek, selected = dayOfWeek in daysOfWeek))
            }
        }
        // Publishes the initial items as the screen's data state.
        reduceDataState(items)
    }
}
