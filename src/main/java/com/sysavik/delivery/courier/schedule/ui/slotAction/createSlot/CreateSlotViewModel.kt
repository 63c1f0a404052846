/*
 * Confirms a suggested slot for the courier. The constructor seeds the base screen with the
 * temporary slot date and movement type, so that date must already be in the slot repository when
 * the model is built. initScreenData fills the repository's tmpSlot from the selected suggested
 * slot, area and start point. handlePrimaryButton then takes the slot, runs the base handling and
 * returns to the schedule with a confirmation message.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.extensions.requiredFindById
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotInteractor
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea
import com.sysavik.delivery.courier.schedule.domain.model.slot.TmpCreatingSlot
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.slotAction.BaseSlotActionViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotInfoUi

internal class CreateSlotViewModel(
    private val stringResourcesProvider: StringResourcesProvider,
    durationInteractor: SlotDurationInteractor,
    private val slotInteractor: SlotInteractor,
    private val slotLocalRepository: SlotLocalRepository,
    private val navigator: ScheduleNavigator
) : BaseSlotActionViewModel(
    slotLocalRepository,
    durationInteractor,
    navigator,
    SlotInfoUi(
        slotLocalRepository.requiredTmpSlotDate(),
        null,
        slotLocalRepository.slotMovementType
    )
) {

    override fun handlePrimaryButton() { intent {
        // The sending flag stays set through both the take call and the base handling; it is
        // cleared only after both return.
        reduceIsSendingRequestState(true)

        slotInteractor.takeSuggestedSlot()

        super.handlePrimaryButton()

        reduceIsSendingRequestState(false)

        // The schedule screen is shown only after the sending flag has been cleared.
        navigator.navigateToScheduleScreen(
            stringResourcesProvider.getString(R.string.slot__message__slot_confirmed)
        )
    } }

    override fun initScreenData() { intent {
        reduceIsLoadingState(true)

        val areasLocalRepository: AreasLocalRepository = slotInteractor.areasLocalRepository
        // This local shadows the constructor's repository, so the rest of this block works on the
        // interactor's copy.
        val slotLocalRepository: SlotLocalRepository = slotInteractor.slotLocalRepository

        // requireNotNull throws IllegalArgumentException if no suggested slot or area has been
        // selected, so both selections are preconditions.
        val selectedSuggestedSlot = requireNotNull(slotLocalRepository.selectedSuggestedSlot)
        val selectedArea = requireNotNull(areasLocalRepository.selectedArea)

        val selectedStartPoint = selectedArea.startPoints.requiredFindById(
            requireNotNull(areasLocalRepository.selectedStartPointId)
        )

        val tmpSlot = TmpCreatingSlot(
            area = CourierArea(
                id = selectedArea.id,
                name = selectedArea.name
            ),
            startPoint = selectedStartPoint,
            duration = with(selectedSuggestedSlot) { durationFormat(startTime, endTime) },
            minimumPayment = selectedSuggestedSlot.minimalPayment
        )

        // The temporary slot is stored in the interactor's repository, not in the one passed to
        // the constructor.
        slotLocalRepository.tmpSlot = tmpSlot

        // This clears the loading flag set at the start and refreshes the movement type, which the
        // qualified reference reads from the constructor's repository.
        reduceState {
            copy(
                isLoading = false,
                data = data.copy(
                    movementType = this@CreateSlotViewModel.slotLocalRepository.slotMovementType
                )
            )
        }
    } }
}
