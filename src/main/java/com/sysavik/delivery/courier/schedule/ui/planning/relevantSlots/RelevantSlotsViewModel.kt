package com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots

import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.PlanningScreenArgs
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.domain.repository.PlanningSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.PlanningScreen
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningBottomSheetNavigator
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

/**
 * Takes areaId from Factory.create and shows suggested slots for that area as a single-select
 * list.
 */
class RelevantSlotsViewModel @AssistedInject constructor(
    @Assisted("areaId") val areaId: Long,
    val planningSlotsRemoteRepository: PlanningSlotsRemoteRepository,
    val slotLocalRepository: SlotLocalRepository,
    val areasLocalRepository: AreasLocalRepository,
    val noticeUiMapper: NoticeUiMapper,
    val bottomSheetNavigator: PlanningBottomSheetNavigator
) : BaseSelectorViewModel<SuggestedSlot, ScreenSideEffect, RelevantSlotsScreenEvent>() {
    override val selectorType = SelectorType.SINGLE_SELECT

    private val _noticeUiDelegateFlow = MutableStateFlow<NoticeListUiDelegate?>(null)
    /** The sheet's notices; an empty list until the backend sends some. */
    val noticeUiDelegateFlow: StateFlow<NoticeListUiDelegate> = _noticeUiDelegateFlow
        .map { it ?: NoticeListUiDelegate(arrayListOf()) }
        .stateInThisScope(initialValue = NoticeListUiDelegate(arrayListOf()))

    /** Whether the loaded suggestions hold an exact slot for the requested time. */
    val hasExactSlotFlow = HasExactSlotFlow(stateFlow).stateInThisScope(initialValue = false)

    override fun handleEvent(event: RelevantSlotsScreenEvent) {
        when (event) {
            RelevantSlotsScreenEvent.OnStart -> {
                intent {
                    reduceIsLoadingState(true)
                    delay(500)
                    val suggestedSlots = planningSlotsRemoteRepository.getSuggestedSlots(
                        areaId,
                        slotLocalRepository.requiredSlotStartTime(),
                        slotLocalRepository.requiredSlotEndTime(),
                        movementType = checkNotNull(slotLocalRepository.slotMovementType)
                    )
                    val (slots, notices) = suggestedSlots
                    if (slots.isEmpty()) {
                        error("Suggested slot list is empty")
                    }
                    // A single suggested slot is preselected
                    val slotListUi = slots.map {
                        SelectorUi(
                            item = it,
                            selected = slots.size == 1
                        )
                    }
                    // The notice delegate is replaced only when notices arrive; an empty notice
                    // list leaves the earlier value, which starts as null.
                    if (notices.isNotEmpty()) {
                        _noticeUiDelegateFlow.value = NoticeListUiDelegate(ArrayList(notices.map {
                            noticeUiMapper(it)
                        }))
                    }
                    // Slots are published last, after the notices are set.
                    reduceState { it.copy(data = slotListUi) }
                }
            }

            RelevantSlotsScreenEvent.OnPrimaryButtonClick -> {
                intent {
                    // Falls back to the first slot when nothing is selected
                    slotLocalRepository.selectedSuggestedSlot = selectedItemState.value
                        ?: stateFlow.value.data.first().item
                    // The argument is sent before popToStart, in the same order as in handleError.
                    bottomSheetNavigator.navigationArgumentsStore.sendArg(
                        PlanningScreen::class,
                        PlanningScreenArgs.TakeSuggestedSlot
                    )
                    bottomSheetNavigator.popToStart()
                }
            }

            is RelevantSlotsScreenEvent.OnItemClick -> {
                handleOnSelectItem(event.id)
            }

            else -> throw NoWhenBranchMatchedException()
        }

    }

    /**
     * Every failure ends the same way: ShowErrorRelevantSlots goes to the planning screen and the
     * sheet stack pops to its start.
     */
    override fun handleError(e: Throwable) {
        bottomSheetNavigator.navigationArgumentsStore.sendArg(
            PlanningScreen::class,
            PlanningScreenArgs.ShowErrorRelevantSlots
        )
        bottomSheetNavigator.popToStart()
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("areaId") areaId: Long): RelevantSlotsViewModel
    }
}
