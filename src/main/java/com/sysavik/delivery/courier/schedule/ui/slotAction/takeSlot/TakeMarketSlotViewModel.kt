/*
 * Confirms a market slot that earlier screens built up in the slot repository. The base view model
 * is restored from the repository's temporary date, temporary slot and movement type rather than
 * from arguments, so these must already be set. The primary button takes the slot, runs the base
 * primary action, and then returns to the schedule with a confirmation message.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotInteractor
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.slotAction.BaseSlotActionViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotInfoUi

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
internal class TakeMarketSlotViewModel @Inject constructor(
    private val stringResourcesProvider: StringResourcesProvider,
    slotDurationInteractor: SlotDurationInteractor,
    private val slotInteractor: SlotInteractor,
    slotLocalRepository: SlotLocalRepository,
    private val navigator: ScheduleNavigator,
) : BaseSlotActionViewModel(
    navigator = navigator,
    slotLocalRepository = slotLocalRepository,
    slotDurationInteractor = slotDurationInteractor,
    restoredStateSlotInfo = SlotInfoUi(
        slotDate = slotLocalRepository.requiredTmpSlotDate(),
        tmpSlot = slotLocalRepository.tmpSlot,
        movementType = slotLocalRepository.slotMovementType,
    ),
) {
    override fun handlePrimaryButton() {
        // The steps run in order inside one intent. The sending flag goes up before the request,
        // and if takeMarketSlotFromTmp throws, the later steps, including lowering the flag and
        // navigating, do not run.
        intent {
            reduceIsSendingRequestState(true)

            slotInteractor.takeMarketSlotFromTmp()

            super.handlePrimaryButton()

            reduceIsSendingRequestState(false)

            // Navigation happens only after the flag has been lowered, and it passes the resolved
            // confirmation string as the success message.
            navigator.navigateToScheduleScreen(
                successMessage = stringResourcesProvider.getString(R.string.slot__message__slot_confirmed),
            )
        }
    }
}
