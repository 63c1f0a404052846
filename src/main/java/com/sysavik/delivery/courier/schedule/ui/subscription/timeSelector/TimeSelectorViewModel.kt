/*
 * Backs a single-select time picker for either a slot's start or its end time, as chosen by type.
 * On creation it loads candidate times from SlotDurationInteractor and marks the one matching the
 * date already held in SlotSubscriptionsInteractor. Events are dispatched by class through
 * eventHandler: item clicks go to the base selector's selection handling, and confirming writes
 * the selected time back to the interactor, then pops navigation.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotSubscriptionsInteractor
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionNavigator
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.Date
import com.sysavik.delivery.courier.core.extensions.isTime
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi

import kotlin.reflect.KClass

class TimeSelectorViewModel @AssistedInject constructor(
    @Assisted val type: SlotSelectTimeType,
    private val slotSubscribesInteractor: SlotSubscriptionsInteractor,
    private val slotDurationInteractor: SlotDurationInteractor,
    private val navigator: SubscriptionNavigator,
) : BaseSelectorViewModel<Date, ScreenSideEffect, TimeSelectorScreenEvent>(ScreenState(emptyList(), false)) {

    init {
        intent {
            val range = when (type) {
                SlotSelectTimeType.START -> slotDurationInteractor.getSlotStartTimeRange()

                // The end range is built from the start date held when this view model is created;
                // a later start change does not rebuild this list.
                SlotSelectTimeType.END -> slotDurationInteractor.getSlotEndTimeRange(
                    slotSubscribesInteractor._startDateFlow.value,
                )
            }

            val selected = when (type) {
                SlotSelectTimeType.START -> slotSubscribesInteractor._startDateFlow.value
                SlotSelectTimeType.END -> slotSubscribesInteractor._endDateFlow.value
            }

            reduceState {
                // Every candidate time becomes one option, with its selected flag set by isTime
                // against the stored start or end date.
                copy(data = range.map { SelectorUi(it, selected = isTime(it, selected)) })
            }
        }
    }

    /**
     * Handlers are keyed by the event's concrete class, so an event type without an entry here has
     * no handler in this map.
     */
    override val eventHandler: Map<KClass<out TimeSelectorScreenEvent>, (TimeSelectorScreenEvent) -> Unit> =
        mapOf(
            TimeSelectorScreenEvent.ItemClick::class to ::onItemClick,
            TimeSelectorScreenEvent.SelectButtonClicked::class to {
                intent {
                    // requireNotNull throws IllegalArgumentException if confirm is pressed while
                    // nothing is selected.
                    val selected = requireNotNull(selectedItemState.value)
                    when (type) {
                        SlotSelectTimeType.START ->
                            slotSubscribesInteractor.setStartDate(selected)

                        SlotSelectTimeType.END ->
                            slotSubscribesInteractor.setEndDate(selected)
                    }

                    // Popping comes after the date is written, inside the same intent block.
                    navigator.pop()
                }
            }
        )

    override val selectorType: SelectorType
        get() = SelectorType.SINGLE_SELECT

    private fun onItemClick(event: TimeSelectorScreenEvent) {
        // The cast holds because this handler is registered only for ItemClick; any other event
        // passed here would throw ClassCastException.
        handleOnSelectItem((event as TimeSelectorScreenEvent.ItemClick).id)
    }

    /**
     * Dagger supplies the interactors and navigator, while the caller passes only type.
     */
    @AssistedFactory
    interface Factory {
        fun create(type: SlotSelectTimeType): TimeSelectorViewModel
    }
}
