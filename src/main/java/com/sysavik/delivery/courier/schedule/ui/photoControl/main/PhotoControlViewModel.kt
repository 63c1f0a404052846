/*
 * Drives the photo-control screen for one shift: it turns requested photo codes into photo types,
 * keeps one state flow per type plus a primary-button flow, and routes screen events to handlers.
 * checkState reads item statuses from the repository and pushes each one through updateUIState
 * into the matching flow. doAction runs a slot action for the shift, stops photo uploads and moves
 * to the orders screen, with a sending flag raised around that work. Side effects such as the
 * snackbar, the confirmation dialog and the upload stop are posted inside intent blocks.
 */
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
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

class PhotoControlViewModel @AssistedInject constructor(
    @Assisted internal val shiftId: Long,
    @Assisted private val photoList: List<String>,
    internal val photoControlRepository: PhotoControlRepository,
    internal val photoControlInteractor: PhotoControlInteractor,
    private val scheduleRepository: ScheduleRepository,
    internal val activeShiftRepository: ActiveShiftRepositoryImpl,
    internal val shiftRepository: ShiftRepository,
    private val stateMapper: PhotoStateUiMapper,
    internal val actionMapper: ActionMapper,
    internal val navigator: ScheduleNavigator,
    internal val stringResourcesProvider: StringResourcesProvider
) : ActionOnEntityProcessorViewModel<List<ControlPhotoTypeUi>, PhotoControlScreenSideEffect, PhotoControlScreenEvent>(
    ScreenState(emptyList())
) {

    @AssistedFactory
    interface Factory {
        /**
         * Only these two values are passed at creation time; Dagger injects every other
         * constructor dependency.
         */
        fun create(
            shiftId: Long,
            photoList: List<String>
        ): PhotoControlViewModel
    }

    /**
     * One state flow per photo type; None until that photo has a state.
     */
    internal val _photoStateMap = mutableMapOf<ControlPhotoTypeUi, MutableStateFlow<PhotoStateUi>>()
    /**
     * Read-only view of the same map, so readers can collect the flows but cannot set their
     * values.
     */
    internal val photoStateMap: Map<ControlPhotoTypeUi, StateFlow<PhotoStateUi>> get() = _photoStateMap

    /**
     * The initial delegate is upcast so the flow is typed as the base PrimaryButtonUiDelegate and
     * can later hold other delegates.
     */
    internal val _photoControlPrimaryButtonStateFlow = MutableStateFlow(
        WaitingPhotoButtonUiDelegate() as PrimaryButtonUiDelegate
    )
    internal val photoControlPrimaryButtonStateFlow: StateFlow<PrimaryButtonUiDelegate> = _photoControlPrimaryButtonStateFlow

    /**
     * Null means no primary action is currently held.
     */
    internal var primaryAction: ActionOnEntity? = null

    /**
     * Необходимые фотографии при открытии экрана
     */
    internal val photoTypeList = arrayListOf<ControlPhotoTypeUi>().apply {
        // Codes with no entry in ControlPhotoTypeUi.map are dropped and the rest keep their order.
        // For three codes where only the first and third are known, the list holds those two types
        // in that order. A repeated code adds its type twice.
        photoList.forEach { code ->
            ControlPhotoTypeUi.map[code]?.let { add(it) }
        }
    }

    init {

        // Each startup task runs in its own intent block, in the order written: data load, status
        // subscriptions, upload events, then the status checks.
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
     * Handlers are keyed by event class. The retry handler casts back to RetryUploadButtonClicked
     * to read its photo type, so it relies on being looked up by that event's own class. Back
     * navigation runs directly, outside an intent.
     */
    override val eventHandler: Map<KClass<out PhotoControlScreenEvent>, (PhotoControlScreenEvent) -> Unit> = mapOf(
        PhotoControlScreenEvent.OnResume::class to { _ -> intent { PhotoControlViewModelEventHandler1(this@PhotoControlViewModel).invoke(this) } },
        PhotoControlScreenEvent.ShiftMessageReceived::class to { _ -> intent { updateShift() } },
        PhotoControlScreenEvent.PrimaryButtonClicked::class to PhotoControlViewModelLambda2(this),
        PhotoControlScreenEvent.PhotoItemClicked::class to PhotoControlViewModelLambda3(this),
        PhotoControlScreenEvent.RetryUploadButtonClicked::class to { event ->
            intent { retrySendButtonHandler((event as PhotoControlScreenEvent.RetryUploadButtonClicked).type) }
        },
        PhotoControlScreenEvent.BackButtonClicked::class to { _ -> navigator.navigateBack() },
        PhotoControlScreenEvent.PhotoItemErrorStateShowed::class to PhotoControlViewModelLambda6(),
        PhotoControlScreenEvent.PhotoItemErrorLoadByUri::class to PhotoControlViewModelLambda7(),
        PhotoControlScreenEvent.PositiveAlertDialogButtonClicked::class to PhotoControlViewModelLambda8(this),
        PhotoControlScreenEvent.NegativeAlertDialogButtonClicked::class to { _ ->
            intent { PhotoControlViewModelEventHandler10(this@PhotoControlViewModel).invoke(this) }
        },
    )

    /**
     * Refreshes the photo flows from stored statuses. An empty result skips the load-progress
     * timeout check, so the interactor is called only when at least one item exists.
     */
    internal suspend fun checkState() {
        val result = photoControlRepository.getPhotoControlItemsStatusList(
            shiftId = shiftId
        )
        result.forEach {
            updateUIState(it)
        }

        if (result.isNotEmpty()) {
            photoControlInteractor.checkLoadProgressTimeout(shiftId)
        }
    }


    override suspend fun doAction(
        code: String,
        type: ActionTypeUi,
        reasonCode: String?,
        comment: String?
    ) {
        // The sending flag, request, side effect and navigation all run in sequence inside one
        // intent.
        intent {

            reduceIsSendingRequestState(true)

            super.doAction(code, type, reasonCode, comment)
            // Only ShiftAlreadyStartedException is caught, and its message becomes the value
            // handed to the orders screen. On success the repository's own return value is handed
            // on instead.
            val errorShift: String? = try {
                scheduleRepository.doActionOnSlot(
                    id = shiftId,
                    actionCode = code,
                    reasonCode = reasonCode,
                    comment = comment
                )
            } catch (exception: ShiftAlreadyStartedException) {
                exception.message
            }

            // Uploads are told to stop before leaving the screen, whether the slot action
            // succeeded or the shift had already started.
            postSideEffect(PhotoControlScreenSideEffect.StopUploadPhotos)
            navigator.navigateToOrdersScreen(errorShift)

            reduceIsSendingRequestState(false)
        }
    }

    override suspend fun showActionDisableSnackbar(
        action: ActionUi,
        message: String?
    ) = super.showActionDisableSnackbar(action, message).also {
        // The base handling runs first. A null message is passed through orEmpty before the
        // snackbar is posted.
        intent {
            postSideEffect(PhotoControlScreenSideEffect.ShowSnackbar(message.orEmpty()))
        }
    }

    override suspend fun showConfirmationAlertDialog(action: ActionUi) {
        intent {
            postSideEffect(PhotoControlScreenSideEffect.ShowConfirmationAlertDialog(action))
        }
    }

    /**
     * Maps one status to its UI model and writes it into the flow for its type. getValue throws
     * when the status type code has no photo type. A known type that has no flow in the map is
     * skipped by the safe call.
     */
    internal fun updateUIState(itemLocalStatus: PhotoControlItemLocalStatus) {
        val ui = stateMapper(itemLocalStatus)
        _photoStateMap[ControlPhotoTypeUi.map.getValue(itemLocalStatus.type.value)]?.value = ui
    }
}
