/*
 * Starts creating a slot for a chosen date and then hands off to planning. The base view model
 * gets that date, no temporary slot and the user's movement type. Resolving that type also writes
 * it into the slot repository, and initScreenData writes the date there as tmpSlotDate, so later
 * screens that read the repository find both values. Back clears only the temporary start and end
 * times, and the primary button pushes the planning screen.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate

import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotInteractor
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.slotAction.BaseSlotActionViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotInfoUi

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Date

/**
 * The date is passed through the assisted factory when the screen is created, and Hilt supplies
 * the repositories and interactors.
 */
@HiltViewModel(
    assistedFactory = PreCreateViewModel.Factory::class,
)
internal class PreCreateViewModel @AssistedInject constructor(
    @Assisted private val slotDate: Date,
    private val slotLocalRepository: SlotLocalRepository,
    private val navigator: ScheduleNavigator,
    slotInteractor: SlotInteractor,
    slotDurationInteractor: SlotDurationInteractor,
) : BaseSlotActionViewModel(
    navigator = navigator,
    slotLocalRepository = slotLocalRepository,
    slotDurationInteractor = slotDurationInteractor,
    restoredStateSlotInfo = SlotInfoUi(
        slotDate = slotDate,
        tmpSlot = null,
        movementType = resolveMovementType(slotInteractor),
    ),
) {
    override fun initScreenData() {
        slotLocalRepository.tmpSlotDate = slotDate
    }

    /**
     * The temporary start and end times are cleared, while tmpSlotDate and slotMovementType keep
     * their values.
     */
    override fun onBackButtonClick() {
        slotLocalRepository.updateTmpSlotStartTime(null)
        slotLocalRepository.updateTmpSlotEndTime(null)
    }

    override fun handlePrimaryButton() {
        val screen = ScheduleScreenNavKeys.PlanningScreen
        // A fresh key gives the planning screen its own view model instance
        navigator.viewModelKeyStore.keys[screen::class] = getUuid()
        navigator.navigator.backStack.add(screen)
    }

    @AssistedFactory
    interface Factory {
        fun create(slotDate: Date): PreCreateViewModel
    }
}

/**
 * This runs while the constructor arguments are evaluated, so the repository holds the movement
 * type before the base view model is built. If there is no user, null is returned and null is
 * stored.
 */
private fun resolveMovementType(
    slotInteractor: SlotInteractor,
): MovementType? {
    val type = slotInteractor.userRepository.user?.movementType
    slotInteractor.slotLocalRepository.slotMovementType = type
    return type
}
