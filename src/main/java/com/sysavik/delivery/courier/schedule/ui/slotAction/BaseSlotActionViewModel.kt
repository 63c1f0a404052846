/*
 * Shared base for the slot action screens: it turns screen events into work through a map keyed by
 * event class, exposes the temporary slot's start and end times from SlotLocalRepository, and
 * leaves loading, back and primary button behavior to subclasses. SlotLocalRepository holds the
 * shared temporary slot. A start time is preselected at creation, the primary button clears the
 * repository and onCleared removes the temporary slot.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction

import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.TakeSlotException
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotInfoUi
import kotlin.reflect.KClass

internal abstract class BaseSlotActionViewModel(
    private val slotLocalRepository: SlotLocalRepository,
    private val slotDurationInteractor: SlotDurationInteractor,
    private val navigator: ScheduleNavigator,
    restoredStateSlotInfo: SlotInfoUi
) : BaseViewModel<SlotInfoUi, SlotActionScreenSideEffect, SlotActionScreenEvent>(
    initialState = ScreenState(data = restoredStateSlotInfo, isLoading = false)
) {

    /**
     * Both times are read from the repository, so a choice made in the duration bottom sheet shows
     * up here as well.
     */
    val startTimeStateFlow = slotLocalRepository.getTmpSlotStartTimeFlow().stateInThisScope()
    val endTimeStateFlow = slotLocalRepository.getTmpSlotEndTimeFlow().stateInThisScope()

    /**
     * Handlers are picked by the event's KClass. OnCreate, OnStart and RefreshButtonClicked all
     * reload through initScreenData, and the time clicks pass START or END so the sheet knows
     * which time to edit.
     */
    final override val eventHandler: Map<KClass<out SlotActionScreenEvent>, (SlotActionScreenEvent) -> Unit> = mapOf(
        SlotActionScreenEvent.OnCreate::class to { _: SlotActionScreenEvent -> initScreenData() },
        SlotActionScreenEvent.OnStart::class to { _: SlotActionScreenEvent -> initScreenData() },
        SlotActionScreenEvent.RefreshButtonClicked::class to { _: SlotActionScreenEvent -> initScreenData() },
        SlotActionScreenEvent.PrimaryButtonClicked::class to { _: SlotActionScreenEvent -> handlePrimaryButton() },
        SlotActionScreenEvent.StartTimeClicked::class to { _: SlotActionScreenEvent ->
            navigator.bottomSheetNavigator.show(ScheduleScreenNavKeys.SlotDurationSelectBottomSheet(SlotSelectTimeType.START))
        },
        SlotActionScreenEvent.EndTimeClicked::class to { _: SlotActionScreenEvent ->
            navigator.bottomSheetNavigator.show(ScheduleScreenNavKeys.SlotDurationSelectBottomSheet(SlotSelectTimeType.END))
        },
        SlotActionScreenEvent.MovementTypeClicked::class to { _: SlotActionScreenEvent ->
            navigator.bottomSheetNavigator.show(ScheduleScreenNavKeys.MovementTypeInfoBottomSheet)
        },
        SlotActionScreenEvent.BackButtonClicked::class to { _: SlotActionScreenEvent ->
            onBackButtonClick()
            // The subclass hook runs first and then the screen is popped with false; the no-slot
            // error path pops with true instead.
            navigator.popSlotActionScreen(false)
        }
    )

    init {
        // Preselect the first available start time when none has been chosen yet
        intent {
            if (slotLocalRepository.tmpSlotStartTime == null) {
                slotLocalRepository.updateTmpSlotStartTime(
                    slotDurationInteractor.getSlotStartTimeRange().first()
                )
            }
        }
    }

    open fun initScreenData() = Unit
    open fun onBackButtonClick() = Unit
    /**
     * The base behavior clears the whole repository, so an override that skips super leaves the
     * temporary slot data in place.
     */
    open fun handlePrimaryButton() {
        slotLocalRepository.clear()
    }

    /**
     * Being final, no subclass can skip removing the temporary slot, which happens before the base
     * cleanup.
     */
    final override fun onCleared() {
        slotLocalRepository.removeTmpSlot()
        super.onCleared()
    }

    final override fun processUnexpectedError(e: Throwable) {
        // Only a failed slot take is handled here: the sending flag is reset and the error's
        // action closes the screen. Any other error goes to the base handler.
        if (e is TakeSlotException) {
            intent {
                reduceIsSendingRequestState(false)
                postSideEffect(SlotActionScreenSideEffect.ShowNoSlotError { navigator.popSlotActionScreen(true) })
            }
        } else {
            super.processUnexpectedError(e)
        }
    }
}
