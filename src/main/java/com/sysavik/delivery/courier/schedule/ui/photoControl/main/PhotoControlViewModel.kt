package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.ui.ActionOnEntityProcessorViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.ShiftAlreadyStartedException
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.PhotoControlInteractor
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus
import com.sysavik.delivery.courier.schedule.domain.repository.PhotoControlRepository
import com.sysavik.delivery.courier.schedule.domain.repository.ScheduleRepository
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.photoControl.core.model.ControlPhotoTypeUi
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate.PrimaryButtonUiDelegate
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate.WaitingPhotoButtonUiDelegate
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.mapper.PhotoStateUiMapper
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.model.PhotoStateUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Screen for one shift, built with the shift id and the photo codes required on opening.
 */
internal class PhotoControlViewModel @AssistedInject constructor(
    @Assisted private val shiftId: Long,
    @Assisted private val photoList: List<String>,
    private val photoControlRepository: PhotoControlRepository,
    private val photoControlInteractor: PhotoControlInteractor,
    private val scheduleRepository: ScheduleRepository,
    private val activeShiftRepository: ActiveShiftRepositoryImpl,
    private val shiftRepository: ShiftRepository,
    private val stateMapper: PhotoStateUiMapper,
    private val actionMapper: ActionMapper,
    private val navigator: ScheduleNavigator,
    private val stringResourcesProvider: StringResourcesProvider
) : ActionOnEntityProcessorViewModel<List<ControlPhotoTypeUi>, PhotoControlScreenSideEffect, PhotoControlScreenEvent>(
    initialState = ScreenState(emptyList())
) {

    @AssistedFactory
    interface Factory {
        fun create(
            shiftId: Long,
            photoList: List<String>
        ): PhotoControlViewModel
    }

    /**
     * One state flow per photo type; a null value means that photo has no state yet.
     */
    private val _photoStateMap = mutableMapOf<ControlPhotoTypeUi, MutableStateFlow<PhotoStateUi?>>()

    /**
     * The primary button starts in the waiting-for-photo state.
     */
    private val _photoControlPrimaryButtonStateFlow = MutableStateFlow(
        WaitingPhotoButtonUiDelegate() as PrimaryButtonUiDelegate
    )

    private var primaryAction: ActionOnEntity? = null

    /**
     * Необходимые фотографии при открытии экрана
     */
    private val photoTypeList = arrayListOf<ControlPhotoTypeUi>().apply {
        // Codes missing from ControlPhotoTypeUi.map are dropped; the rest keep the order of
        // photoList, and repeated codes are added again.
        photoList.forEach { code ->
            ControlPhotoTypeUi.map[code]?.let { add(it) }
        }
    }

    init {

        intent { initScreenData() }

        intent { subscribeOnPhotoControlStatus() }

        intent {
            subscribeOnPhotoStatus()
        }

        intent {
            subscribeOnPhotoControlUploadEvent()
        }

        intent { startCheckingStatus() }

        intent { initCheckStateLoop() }
    }

    /**
     * Each event class is routed to exactly one handler; an event class absent here has no
     * handler.
     */
    override val eventHandler = mapOf(
        PhotoControlScreenEvent.OnResume::class to ::handleResumeScreen,
        PhotoControlScreenEvent.ShiftMessageReceived::class to ::handleNewMesage,
        PhotoControlScreenEvent.PrimaryButtonClicked::class to ::handlePrimaryButton,
        PhotoControlScreenEvent.PhotoItemClicked::class to ::handlePhotoItemClick,
        PhotoControlScreenEvent.RetryUploadButtonClicked::class to ::handleRetryButton,
        PhotoControlScreenEvent.BackButtonClicked::class to ::handleBackButton,
        PhotoControlScreenEvent.PhotoItemErrorStateShowed::class to ::handlePhotoItemErrorShown,
        PhotoControlScreenEvent.PhotoItemErrorLoadByUri::class to ::handleErrorLoadByUri,
        PhotoControlScreenEvent.PositiveAlertDialogButtonClicked::class to ::handlePositiveAlertDialogButtonClick,
        PhotoControlScreenEvent.NegativeAlertDialogButtonClicked::class to ::handleNegativeAlertDialogButtonClick
    )

    private suspend fun checkState() {
        val result = photoControlRepository.getPhotoControlItemsStatusList(
            shiftId = shiftId
        )
        result.forEach {
            updateUIState(it)
        }

        // The load timeout check runs only when at least one status came back for this shift.
        if (result.isNotEmpty()) {
            photoControlInteractor.checkLoadProgressTimeout(shiftId)
        }
    }


    override suspend fun doAction(
        actionCode: String,
        actionType: ActionTypeUi,
        reasonCode: String?,
        comment: String?
    ) {
        intent {

            // The sending flag stays set across both the base action and the slot request, and is
            // cleared only after navigation.
            reduceIsSendingRequestState(true)

            super.doAction(
                actionCode = actionCode,
                actionType = actionType,
                reasonCode = reasonCode,
                comment = comment
            )
            // Only ShiftAlreadyStartedException is caught; its message becomes the value passed to
            // the orders screen, otherwise the result of doActionOnSlot is passed.
            val errorShift: String? = try {
                scheduleRepository.doActionOnSlot(
                    slotId = shiftId,
                    action = actionCode,
                    reason = reasonCode,
                    comment = comment
                )
            } catch (exception: ShiftAlreadyStartedException) {
                exception.message
            }

            // Uploads are stopped before leaving the screen so no photo keeps sending for the
            // finished action.
            postSideEffect(PhotoControlScreenSideEffect.StopUploadPhotos)
            navigator.navigateToOrdersScreen(errorShift)

            reduceIsSendingRequestState(false)
        }
    }

    override suspend fun showActionDisableSnackbar(
        ui: ActionUi,
        message: String
    ) = super<ActionOnEntityProcessorViewModel>.showActionDisableSnackbar(ui, message).also {
        intent {
            postSideEffect(PhotoControlScreenSideEffect.ShowSnackbar(message))
        }
    }

    override suspend fun showConfirmationAlertDialog(ui: ActionUi) {
        intent {
            postSideEffect(PhotoControlScreenSideEffect.ShowConfirmationAlertDialog(ui))
        }
    }

    private fun updateUIState(itemLocalStatus: PhotoControlItemLocalStatus) {
        val ui = stateMapper(itemLocalStatus)
        // getValue throws if the status type has no entry in ControlPhotoTypeUi.map; a type with
        // no registered flow in _photoStateMap is ignored by the safe call.
        _photoStateMap[ControlPhotoTypeUi.map.getValue(itemLocalStatus.type.value)]?.value = ui
    }
}
