/*
 * Drives a single-select list of candidate times for either the start or the end of a slot, chosen
 * by the assisted type. On creation it loads a time range from the interactor, preselects the
 * temporary value already kept in the local repository (or the first entry when none matches), and
 * publishes the list as state. Item clicks go to the base class's selection handling. The select
 * button writes the chosen time back into the repository's temporary slot and pops the sheet. The
 * end-time range is built from the stored start time.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect

import com.sysavik.delivery.courier.core.extensions.isTime
import com.sysavik.delivery.courier.core.extensions.toTimeFormat
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.Date
import kotlin.reflect.KClass

class SlotDurationSelectViewModel @AssistedInject constructor(
    @Assisted val type: SlotSelectTimeType,
    val navigator: CourierBottomSheetNavigator,
    private val slotDurationInteractor: SlotDurationInteractor,
    private val slotLocalRepository: SlotLocalRepository,
) : BaseSelectorViewModel<Date, ScreenSideEffect, SlotDurationSelectScreenEvent>(
) {

    override val selectorType = SelectorType.SINGLE_SELECT

    @AssistedFactory
    interface Factory {
        fun create(type: SlotSelectTimeType): SlotDurationSelectViewModel
    }

    /**
     * Maps each event class to its handler; the ItemClick handler takes the event itself, while
     * the button handler ignores it.
     */
    override val eventHandler: Map<KClass<out SlotDurationSelectScreenEvent>, (SlotDurationSelectScreenEvent) -> Unit> =
        mapOf(
            SlotDurationSelectScreenEvent.ItemClick::class to this::handleItemClick,
            SlotDurationSelectScreenEvent.SelectButtonClicked::class to { handleSelectButton() },
        )

    init {
        intent {
            val minutesList = when (type) {
                SlotSelectTimeType.START -> slotDurationInteractor.getPreferenceStartTimeRange()
                // The end range is derived from the start time held in the repository, so the ends
                // offered change with the chosen start.
                SlotSelectTimeType.END -> {
                    val startTime = slotLocalRepository.requiredSlotStartTime()
                    slotDurationInteractor.getPreferenceEndTimeRange(startTime)
                }
            }

            val tmpTime = when (type) {
                SlotSelectTimeType.START -> slotLocalRepository.tmpSlotStartTime
                SlotSelectTimeType.END -> slotLocalRepository.tmpSlotEndTime
            }
            // indexOfFirst also gives -1 when the stored time is not in the new list, so both
            // cases fall back to the first entry. For example, with the list [9:00, 9:30, 10:00],
            // a stored 9:30 selects index 1, while a stored 11:00 selects 9:00.
            val initialIndex = if (tmpTime != null) {
                minutesList.indexOfFirst { isTime(it, tmpTime) }
            } else {
                -1
            }
            reduceState {
                copy(
                    data = minutesList.mapIndexed { index, item ->
                        SelectorUi(
                            item = item,
                            name = item.toTimeFormat(),
                            selected = if (initialIndex == -1) index == 0 else index == initialIndex,
                        )
                    }
                )
            }
        }
    }

    private fun handleItemClick(event: SlotDurationSelectScreenEvent) {
        // The cast relies on the map registering this handler only for ItemClick.
        handleOnSelectItem((event as SlotDurationSelectScreenEvent.ItemClick).id)
    }

    /**
     * Идем дальше
     */
    private fun handleSelectButton() {
        intent {
            // checkNotNull throws if nothing is selected. Init preselects an entry whenever the
            // list is non-empty.
            val date = checkNotNull(selectedItemState.value)
            when (type) {
                SlotSelectTimeType.START -> {
                    // With no end stored yet, there is nothing to check the new start against, so
                    // the start is saved and the sheet closes early.
                    slotLocalRepository.tmpSlotEndTime
                        ?: run {
                            slotLocalRepository.updateTmpSlotStartTime(date)
                            navigator.pop()
                            return@intent
                        }
                    val endTime = slotLocalRepository.requiredSlotEndTime()
                    val isEndTimeValid = slotDurationInteractor.isEndTimeValid(date, endTime)
                    // A new start can make the stored end invalid according to the interactor.
                    // Clearing the end keeps a stale end from staying paired with the new start.
                    if (!isEndTimeValid) {
                        slotLocalRepository.updateTmpSlotEndTime(null)
                    }
                    slotLocalRepository.updateTmpSlotStartTime(date)
                    navigator.pop()
                }
                SlotSelectTimeType.END -> {
                    // The end is saved without a check here, because its list was already built
                    // from the stored start.
                    slotLocalRepository.updateTmpSlotEndTime(date)
                    navigator.pop()
                }
            }
        }
    }

}
