package com.sysavik.delivery.courier.schedule.ui.slotDetails

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.actionOnEntity.ui.ActionOnEntityProcessorViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.extensions.withMainContext
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.mapToTypeValueList
import com.sysavik.delivery.courier.schedule.domain.repository.ScheduleRepository
import com.sysavik.delivery.courier.schedule.ui.core.mapper.SlotUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotUi
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SlotDetailsViewModel @AssistedInject constructor(
    @Assisted private val slotId: Long,
    private val shiftInteractor: ShiftInteractor,
    private val scheduleRepository: ScheduleRepository,
    private val navigator: ScheduleNavigator,
    private val bottomSheetNavigator: ScheduleBottomSheetNavigator,
    private val actionUIMapper: Provider<ActionMapper>,
    private val slotUiMapper: Provider<SlotUiMapper>,
    private val navigatorManager: Provider<NavigatorManager>,
    private val stringResourcesProvider: Provider<StringResourcesProvider>
) : ActionOnEntityProcessorViewModel<SlotUi?, SlotDetailsScreenSideEffect, SlotDetailsScreenEvent>(
    ScreenState(data = null, isLoading = false)
) {

    /**
     * The slot id is supplied at creation, while the other dependencies come from injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(slotId: Long): SlotDetailsViewModel
    }

    /**
     * Each handler casts the event to the class used as its key, so a key and its cast must name
     * the same event type.
     */
    override val eventHandler =
        mapOf<KClass<out SlotDetailsScreenEvent>, (SlotDetailsScreenEvent) -> Unit>(
            SlotDetailsScreenEvent.ActionButtonClicked::class to { event ->
                this.handleAction((event as SlotDetailsScreenEvent.ActionButtonClicked).action)
            },
            SlotDetailsScreenEvent.AlertDialogPositiveButtonClicked::class to {
                intent {
                    this@SlotDetailsViewModel.alertDialogPositiveButtonClickedHandler()
                }
            },
            SlotDetailsScreenEvent.SlotRejectReasonSelected::class to { event ->
                intent {
                    this@SlotDetailsViewModel.declineReasonSelectedHandler(
                        (event as SlotDetailsScreenEvent.SlotRejectReasonSelected).reasonCode,
                        event.comment
                    )
                }
            },
            SlotDetailsScreenEvent.NavButtonClicked::class to { event ->
                // Opens the chosen navigator app at the start point.
                event as SlotDetailsScreenEvent.NavButtonClicked
                navigatorManager.get().launchNavigator(event.latitude, event.longitude)
            },
        )

    init {
        intent {
            // The cache lookup and mapping run on the default dispatcher. If the slot is not
            // cached, no data state is set and the initial state remains.
            withContext(Dispatchers.Default) {
                scheduleRepository.cachedSlotById(slotId)?.let { slot ->
                    reduceDataState(slotUiMapper.get().invoke(slot))
                }
            }
        }
    }

    override suspend fun doAction(
        actionCode: String,
        actionType: ActionTypeUi,
        reasonCode: String?,
        comment: String?
    ) {
        // The sending flag is set after the base handling and cleared in both result handlers,
        // before navigation.
        intent {
            super.doAction(actionCode, actionType, reasonCode, comment)
            reduceIsSendingRequestState(true)
            // Starting the slot means taking the shift instead of a plain slot action
            if (actionCode == "started_by_courier") {
                val startResult = shiftInteractor.takeShift(slotId)
                handleTakeShiftSlotResult(startResult)
            } else {
                val doActionResult =
                    scheduleRepository.doActionOnSlot(slotId, actionCode, reasonCode, comment)
                handleActionResult(doActionResult)
            }
        }
    }

    /**
     * True only when the cached slot has an action with this code and its mapped form carries a
     * confirmation. The dialog is then posted on the main context. A missing slot or action
     * returns false without posting anything.
     */
    override suspend fun needConfirmation(actionCode: String): Boolean {
        return scheduleRepository.cachedSlotById(slotId)?.actions
            ?.find { action -> action.code == actionCode }
            ?.let { action ->
                val actionUi = actionUIMapper.get().invoke(action)
                actionUi.confirmation?.let {
                    withMainContext {
                        postSideEffect(SlotDetailsScreenSideEffect.ShowConfirmationAlertDialog(actionUi))
                    }
                    true
                } ?: false
            } ?: false
    }

    override suspend fun showActionDisableSnackbar(
        actionUi: ActionUi,
        summary: String?
    ) {
        super.showActionDisableSnackbar(actionUi, summary)
        summary?.let { postSideEffect(SlotDetailsScreenSideEffect.ShowSnackbar(it)) }
    }

    override suspend fun showConfirmationAlertDialog(actionUi: ActionUi) {
        postSideEffect(SlotDetailsScreenSideEffect.ShowConfirmationAlertDialog(actionUi))
    }

    override fun showRejectReasons(actionUi: ActionUi) {
        // Null reason codes are passed as an empty list.
        bottomSheetNavigator.show(ScheduleScreenNavKeys.RejectShiftBottomSheet(actionUi.declineReasonCodes.orEmpty()))
    }

    private fun handleAction(actionUi: ActionUi) {
        intent {
            // Prolongation opens its own bottom sheet instead of the generic action flow, so
            // confirmation and reject-reason handling are skipped for it.
            if (actionUi.code == "prolongation_requested") {
                bottomSheetNavigator.mainBottomSheetNavigator.push(ScheduleScreenNavKeys.ShiftProlongationBottomSheet)
            } else {
                handleActionOnEntity(actionUi)
            }
        }
    }

    private suspend fun handleActionResult(doActionResult: String?) {
        reduceIsSendingRequestState(false)
        bottomSheetNavigator.navigateSlotDetailsToScheduleScreen(doActionResult)
    }

    private suspend fun handleTakeShiftSlotResult(result: List<PhotoControlItemStatus>) {
        reduceIsSendingRequestState(false)
        // Null is passed because taking a shift yields statuses, not an action result string.
        bottomSheetNavigator.navigateSlotDetailsToScheduleScreen(null)
        // A non-empty status list sends the courier to photo control for this slot. An empty list
        // means the shift started directly, so the orders screen opens with the started message.
        if (result.isNotEmpty()) {
            navigator.navigateToPhotoControlScreen(slotId, result.mapToTypeValueList())
        } else {
            navigator.navigateToOrdersScreen(
                stringResourcesProvider.get().getString(R.string.slot__message__slot_started)
            )
        }
    }

}
