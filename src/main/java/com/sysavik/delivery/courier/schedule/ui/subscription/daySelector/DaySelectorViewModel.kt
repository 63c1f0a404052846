/*
 * Drives a two-option single-select bottom sheet that chooses between every day of the week and a
 * custom set of days for a slot subscription. On creation it reads the current day list from the
 * shared interactor once and marks the option that matches. Clicks go through the event map to
 * onItemClick. That method either clears the interactor's day list and flags the subscription as
 * changed, or replaces the sheet with the day-of-week picker. In both cases it then hands the id
 * to the base class's selection handling.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.daySelector

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotSubscriptionsInteractor
import com.sysavik.delivery.courier.schedule.ui.subscription.mapper.isAllDaysOfWeekSelected
import com.sysavik.delivery.courier.schedule.ui.subscription.model.DaySelectorType
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionNavigator
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionScreenNavKeys
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import kotlin.reflect.KClass

class DaySelectorViewModel(
    private val subscriptionsInteractor: SlotSubscriptionsInteractor,
    private val navigator: SubscriptionNavigator,
) : BaseSelectorViewModel<DaySelectorType, ScreenSideEffect, DaySelectorScreenEvent>(
    defaultState = ScreenState(emptyList(), false),
) {

    override val selectorType: SelectorType = SelectorType.SINGLE_SELECT

    override val eventHandler: Map<KClass<out DaySelectorScreenEvent>, (DaySelectorScreenEvent) -> Unit> =
        mapOf(
            DaySelectorScreenEvent.ItemClick::class to { event -> event as DaySelectorScreenEvent.ItemClick; onItemClick(event.id) },
        )

    init {
        intent {
            // The value is read once at creation, so later changes to the flow do not update these
            // options.
            val days = subscriptionsInteractor.daysOfWeekFlow.value
            // Both flags come from the same check, so exactly one of the two options starts
            // selected.
            val newData = listOf(
                SelectorUi(
                    item = DaySelectorType.ALL_DAYS,
                    id = DaySelectorType.ALL_DAYS.id,
                    selected = days.isAllDaysOfWeekSelected(),
                ),
                SelectorUi(
                    item = DaySelectorType.SELECTED_DAYS,
                    id = DaySelectorType.SELECTED_DAYS.id,
                    selected = !days.isAllDaysOfWeekSelected(),
                    isButton = true,
                ),
            )

            reduceDataState(newData)
        }
    }

    private fun onItemClick(selectedItemId: Int) = intent {
        if (selectedItemId == DaySelectorType.ALL_DAYS.id) {
            // An empty day list means the subscription covers every day
            subscriptionsInteractor._daysOfWeekFlow.value = emptyList()
            // The changed flag is set together with clearing the days, so the shared interactor
            // records the edit.
            subscriptionsInteractor.subscriptionChanged = true
        } else if (selectedItemId == DaySelectorType.SELECTED_DAYS.id) {
            // Replace swaps this sheet for the picker instead of stacking the picker on top.
            navigator.replace(SubscriptionScreenNavKeys.DaysOfWeekSelectorBottomSheet)
        }

        // This runs for both options, so the tapped option becomes selected in state even after
        // navigating away.
        handleOnSelectItem(selectedItemId)
    }
}
