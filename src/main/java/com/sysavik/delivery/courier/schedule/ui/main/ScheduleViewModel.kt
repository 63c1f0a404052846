/*
 * Drives the courier schedule screen by sending each screen event through a handler map keyed by
 * event class, to navigation, slot-list reloads or slot actions, and by posting snackbars and
 * dialogs as side effects. A slot action follows a fixed path. A button click maps the domain
 * action to its UI form. handleActionBlock stores the cached slot in processSlot and calls
 * handleActionOnEntity, and the base processor then calls back into needConfirmation,
 * showRejectReasons or doAction. doAction and needConfirmation both read processSlot, so it must
 * be set before either runs. Every finished action clears the sending flag and reloads the slot
 * list.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.actionOnEntity.ui.ActionOnEntityProcessorViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.extensions.withMainContext
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.workflow.domain.internal.NeedTrackGeoUseCaseImpl
import com.sysavik.delivery.courier.location.presentation.internal.LocationServiceLifecycleManagerImpl
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ScheduleInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.extensions.dateFormat
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.mapToTypeValueList
import com.sysavik.delivery.courier.schedule.domain.model.slot.Schedule
import com.sysavik.delivery.courier.schedule.domain.model.slot.Slot
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.domain.repository.ScheduleRepository
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.mapper.SlotUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.main.analytics.ScheduleAnalyticsEvents
import java.util.Date
import javax.inject.Provider
import kotlin.reflect.KClass

/**
 * The state is a map from date to Schedule that starts empty, so the screen shows no days until
 * the first reload fills it.
 */
class ScheduleViewModel(
    internal val scheduleInteractor: ScheduleInteractor,
    internal val shiftInteractor: ShiftInteractor,
    internal val needTrackGeoUseCase: NeedTrackGeoUseCaseImpl,
    internal val scheduleRepository: ScheduleRepository,
    internal val activeShiftRepository: ActiveShiftRepositoryImpl,
    internal val areasLocalRepository: AreasLocalRepository,
    internal val shiftRepository: ShiftRepository,
    internal val slotLocalRepository: SlotLocalRepository,
    internal val actionUIMapper: Provider<ActionMapper>,
    internal val slotUiMapper: Provider<SlotUiMapper>,
    internal val locationServiceLifecycleManager: LocationServiceLifecycleManagerImpl,
    internal val stringResourcesProvider: StringResourcesProvider,
    internal val navigator: ScheduleNavigator,
    internal val bottomSheetNavigator: ScheduleBottomSheetNavigator,
    events: ScheduleAnalyticsEvents
) : ActionOnEntityProcessorViewModel<Map<Date, Schedule>, ScheduleScreenSideEffect, ScheduleScreenEvent>(
    ScreenState(emptyMap()),
    events,
    events
) {

    /**
     * A handler is looked up by the event's concrete class, so an event class missing here is not
     * handled by this map. Each handler casts its argument to one event type, so a key paired with
     * a handler for a different type would throw ClassCastException. Refresh and
     * RefreshButtonClicked are wired to the same handler.
     */
    override val eventHandler: Map<KClass<out ScheduleScreenEvent>, (ScheduleScreenEvent) -> Unit> =
        mapOf(
            // Several handlers are the branch-0 bodies of the merged lambda classes beside this file.
            ScheduleScreenEvent.Refresh::class to { ScheduleViewModelLambda8(this).invoke(it) },
            ScheduleScreenEvent.OnStart::class to ::onStart,
            ScheduleScreenEvent.ShowDetails::class to ::navigateToDetails,
            ScheduleScreenEvent.NavigateToMarket::class to ::navigateToMarket,
            ScheduleScreenEvent.RefreshButtonClicked::class to { ScheduleViewModelLambda8(this).invoke(it) },
            ScheduleScreenEvent.ShiftMessageReceived::class to ::onShiftMessageReceived,
            ScheduleScreenEvent.PositiveAlertDialogButtonClicked::class to { ScheduleViewModelLambda9(0, this).invoke(it) },
            ScheduleScreenEvent.MarketSlotsButtonClicked::class to { ScheduleViewModelLambda10(0, this).invoke(it) },
            ScheduleScreenEvent.SubscribesButtonClicked::class to { ScheduleViewModelLambda11(this, 0).invoke(it) },
            ScheduleScreenEvent.SlotRejected::class to { ScheduleViewModelLambda12(this, 0).invoke(it) },
            ScheduleScreenEvent.PlaningSlotButtonClicked::class to ::planingSlotButtonClicked,
            ScheduleScreenEvent.SlotSelected::class to { ScheduleViewModelLambda2(0, this).invoke(it) },
            ScheduleScreenEvent.ActionSlotButtonClicked::class to ::onActionSlotButtonClicked,
        )

    /**
     * Set by handleActionBlock from the repository cache and read by doAction and
     * needConfirmation. It stays null when the slot id is not cached. In that case
     * needConfirmation returns false and doAction throws.
     */
    internal var processSlot: Slot? = null
    /**
     * Written only by handleSlotSelected. A mapped slot with null actions gives an empty list, and
     * an uncached slot leaves the previous value in place.
     */
    internal var actionsForDetails: List<ActionUi>? = null

    /**
     * A null description shows no snackbar, but the list is reloaded either way, so the screen
     * reflects the server state after success or failure.
     */
    private suspend fun handleActionResult(potentialErrorDescription: String?) {
        reduceIsSendingRequestState(false)
        potentialErrorDescription?.let {
            postSideEffect(ScheduleScreenSideEffect.ShowSnackbar(it))
        }
        refreshSlotList()
    }

    /**
     * An empty photo-control list means the shift started directly, so the courier goes to the
     * orders screen with the started message. Otherwise the slot id and the mapped list open photo
     * control. The reload runs after navigation in both cases.
     */
    private suspend fun handleTakeShiftSlotResult(slotId: Long, photoControlList: List<PhotoControlItemStatus>) {
        reduceIsSendingRequestState(false)
        if (photoControlList.isEmpty()) {
            navigator.navigateToOrdersScreen(stringResourcesProvider.getString(R.string.slot__message__slot_started))
        } else {
            navigator.navigateToPhotoControlScreen(slotId, photoControlList.mapToTypeValueList())
        }
        refreshSlotList()
    }

    /**
     * Reloads the slot list in a new intent.
     */
    internal fun refreshSlotList() {
        // Calls the overload that takes the intent scope and an optional slot id. Null means no
        // details sheet is opened after the reload.
        intent { refreshSlotList(this, null) }
    }

    private fun onStart(event: ScheduleScreenEvent) = refreshSlotList()

    private fun onShiftMessageReceived(event: ScheduleScreenEvent) = refreshSlotList()

    /**
     * Reloads the list, then opens the details sheet of the slot.
     */
    private fun navigateToDetails(event: ScheduleScreenEvent) {
        event as ScheduleScreenEvent.ShowDetails
        // Passing the slot id makes the reload in the same intent also open that slot's details.
        intent { refreshSlotList(this, event.slotId) }
    }

    private fun navigateToMarket(event: ScheduleScreenEvent) {
        event as ScheduleScreenEvent.NavigateToMarket
        // The areas cache is cleared on every navigation to the market screen, so each visit
        // starts without previously cached areas.
        areasLocalRepository.clearCache()
        navigator.navigateToMarketScreen(event.date)
    }

    private fun planingSlotButtonClicked(event: ScheduleScreenEvent) {
        event as ScheduleScreenEvent.PlaningSlotButtonClicked
        // Pushes directly onto the inner navigator's back stack, with the date turned into a
        // string by dateFormat.
        navigator.navigator.backStack.add(ScheduleScreenNavKeys.PreCreateScreen(event.date.dateFormat()))
    }

    internal suspend fun handleAlertDialogPositive() = alertDialogPositiveButtonClickedHandler()

    /**
     * Unpacks a SlotRejected event into its reason code and comment for declineReasonSelectedHandler.
     */
    internal suspend fun handleSlotRejected(event: ScheduleScreenEvent.SlotRejected) =
        declineReasonSelectedHandler(event.reasonCode, event.comment.orEmpty())

    /**
     * Only a cached slot updates the actions shown in the details sheet (merged lambda 2 then
     * opens the sheet).
     */
    internal suspend fun handleSlotSelected(event: ScheduleScreenEvent.SlotSelected) {
        // An id missing from the cache leaves actionsForDetails untouched.
        scheduleRepository.cachedSlotById(event.slotId)
            ?.let { slotUiMapper.get().invoke(it) }
            ?.run {
                actionsForDetails = actions ?: emptyList()
            }
    }

    /**
     * Maps a domain action to its UI form before entering intent, then passes it with the slot id to
     * handleActionBlock.
     */
    private fun onActionSlotButtonClicked(event: ScheduleScreenEvent) {
        event as ScheduleScreenEvent.ActionSlotButtonClicked
        // A fresh mapper is taken from the Provider on each click, and mapping happens before the
        // intent starts.
        val ui = actionUIMapper.get().invoke(event.action)
        intent { handleActionBlock(ui, event.slotId) }
    }

    /**
     * A "prolongation_requested" action opens the prolongation sheet. Any other action goes through
     * handleActionOnEntity.
     */
    private suspend fun handleActionBlock(action: ActionUi, slotId: Long) {
        // This is an exact string match. The prolongation path neither sets processSlot nor calls
        // handleActionOnEntity, so processSlot keeps whatever an earlier action stored.
        if (action.code == "prolongation_requested") {
            bottomSheetNavigator.mainBottomSheetNavigator.push(ScheduleScreenNavKeys.ShiftProlongationBottomSheet)
        } else {
            // Stored before handleActionOnEntity because the callbacks it triggers
            // (needConfirmation, doAction) read processSlot, not the slot id.
            processSlot = scheduleRepository.cachedSlotById(slotId)
            handleActionOnEntity(action)
        }
    }

    override suspend fun doAction(
        actionCode: String,
        actionType: ActionTypeUi,
        reasonCode: String?,
        comment: String?,
    ) {
        // The base doAction runs first, then the sending flag turns on before the request. Each
        // result handler turns it off again.
        intent {
            super.doAction(actionCode, actionType, reasonCode, comment)
            reduceIsSendingRequestState(true)
            // Starting a slot goes through the shift interactor, which may demand photo control first
            if (actionCode == "started_by_courier") {
                // checkNotNull throws IllegalStateException if no slot was stored, for example
                // when its id was not in the cache.
                val slotId = checkNotNull(processSlot?.id)

                // takeShift returns the photo-control items still needed, and an empty list means
                // none are needed.
                val photoControlList = shiftInteractor.takeShift(slotId)
                handleTakeShiftSlotResult(slotId, photoControlList)
            } else {
                val slotId = processSlot!!.id
                // The repository returns an error description or null. handleActionResult shows a
                // snackbar only for a non-null value.
                val result = scheduleRepository.doActionOnSlot(slotId, actionCode, reasonCode, comment)
                handleActionResult(result)
            }
        }
    }

    /**
     * Returns false when there is no stored slot, when the slot has no action with this code, or
     * when that action has no confirmation. Otherwise it posts the dialog on the main context and
     * returns true.
     */
    override suspend fun needConfirmation(actionCode: String): Boolean {
        val slotActionUi = processSlot?.actions?.find { it.code == actionCode }?.let {
            actionUIMapper.get().invoke(it)
        } ?: return false
        return if (slotActionUi.confirmation == null) {
            false
        } else {
            withMainContext {
                postSideEffect(ScheduleScreenSideEffect.ShowConfirmationAlertDialog(slotActionUi))
            }
            true
        }
    }

    override suspend fun showActionDisableSnackbar(actionUi: ActionUi, disableReason: String?) {
        super.showActionDisableSnackbar(actionUi, disableReason)
        // The base snackbar logic runs first. A non-null reason then also posts this screen's own
        // snackbar.
        disableReason?.let { postSideEffect(ScheduleScreenSideEffect.ShowSnackbar(it)) }
    }

    override suspend fun showConfirmationAlertDialog(actionUi: ActionUi) {
        postSideEffect(ScheduleScreenSideEffect.ShowConfirmationAlertDialog(actionUi))
    }

    override fun showRejectReasons(actionUi: ActionUi) {
        // Null decline codes open the reject sheet with an empty reason list rather than skipping
        // it.
        val reasons = actionUi.declineReasonCodes ?: emptyList()
        val sheetKey = ScheduleScreenNavKeys.RejectShiftBottomSheet(reasons)
        bottomSheetNavigator.show(sheetKey)
    }
}
