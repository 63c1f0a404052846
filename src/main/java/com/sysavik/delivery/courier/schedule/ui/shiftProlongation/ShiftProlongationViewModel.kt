/*
 * Drives a bottom sheet where the courier picks a slot to extend the active shift. On OnCreate it
 * shows loading, calls fetchActiveShift, asks the shift repository for prolongation slots for that
 * shift, stores the empty-state message and any notices, maps the slots to selector items and
 * clears loading. A single selected slot enables the primary button. A click closes the sheet when
 * there are no slots; otherwise it sends a prolongation action with the slot's duration, tells the
 * schedule screen to refresh and closes the sheet. A collector started in init mirrors the
 * repository's active shift and closes the sheet whenever it becomes null.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation

import com.sysavik.delivery.courier.communications.domain.internal.MarkNotificationViewedUseCaseImpl
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.repository.ScheduleRepository
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.mapper.SuggestedSlotUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import com.sysavik.delivery.courier.schedule.ui.core.model.SuggestedSlotUi
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.uiDelegate.EmptyStatePrimaryButtonUiDelegate
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.uiDelegate.SimplePrimaryButtonUiDelegate
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

/**
 * Both assisted values come from Factory.create at creation time; isPushNotification only selects
 * the action code, and a null notificationId skips marking a notification viewed.
 */
class ShiftProlongationViewModel @AssistedInject constructor(
    @Assisted("isPushNotification") val isPushNotification: Boolean,
    @Assisted("notificationId") val notificationId: Int?,
    private val markNotificationViewedUseCase: MarkNotificationViewedUseCaseImpl,
    private val scheduleRepository: ScheduleRepository,
    private val activeShiftRepository: ActiveShiftRepositoryImpl,
    private val shiftRepository: ShiftRepository,
    private val activeShiftMapper: ActiveShiftUiMapper,
    private val noticeUiMapper: NoticeUiMapper,
    private val slotMapper: Provider<SuggestedSlotUiMapper>,
    private val bottomSheetNavigator: CourierBottomSheetNavigator,
    private val navigationArgumentsStore: NavigationArgumentsStore,
) : BaseSelectorViewModel<SuggestedSlotUi, ShiftProlongationScreenSideEffect, ShiftProlongationScreenEvent>() {


    /**
     * Seeded synchronously from the repository's current activeShift, so a value exists before the
     * init collector first emits; it is null when there is no active shift.
     */
    private val _activeShiftStateFlow: MutableStateFlow<ActiveShiftUi?> =
        MutableStateFlow(activeShiftRepository.activeShift?.let { activeShiftMapper(it) })
    val activeShiftStateFlow: StateFlow<ActiveShiftUi?> = _activeShiftStateFlow

    /**
     * Filled from the slots response during OnCreate; it stays null before that response arrives
     * and when the request throws.
     */
    var emptyMessageString: String? = null


    /**
     * Null while loading, so no button is shown then. With no slots the empty-state button is
     * used; otherwise the button's enabled state follows buttonEnableStateFlow. Both post the same
     * PrimaryButtonClicked event, and its handler checks the current data again to decide between
     * closing and sending.
     */
    val buttonUIProvider: StateFlow<UiDelegate?> = stateFlow.map {
        when {
            it.isLoading -> null
            it.data.isEmpty() -> EmptyStatePrimaryButtonUiDelegate {
                postEvent(ShiftProlongationScreenEvent.PrimaryButtonClicked)
            }

            else -> SimplePrimaryButtonUiDelegate(buttonEnableStateFlow) {
                postEvent(ShiftProlongationScreenEvent.PrimaryButtonClicked)
            }
        }
    }
        .stateInThisScope()


    /**
     * Written only by OnCreate, and only when the response carries at least one notice.
     */
    val _noticeUiDelegateFlow = MutableStateFlow<NoticeListUiDelegate?>(null)
    /** The sheet's notices; an empty list until the backend sends some. */
    val noticeUiDelegateFlow: StateFlow<NoticeListUiDelegate> = _noticeUiDelegateFlow
        .map { it ?: NoticeListUiDelegate(arrayListOf()) }
        .stateInThisScope(initialValue = NoticeListUiDelegate(arrayListOf()))


    /**
     * True exactly when selectedItemState holds a non-null value.
     */
    val buttonEnableStateFlow =
        selectedItemState.map { it != null }
            .stateInThisScope(initialValue = false)


    override val selectorType = SelectorType.SINGLE_SELECT

    /**
     * Each event class maps to its handler; SlotClicked is cast back because the map's values
     * accept the base event type.
     */
    override val eventHandler:
            Map<KClass<out ShiftProlongationScreenEvent>, (ShiftProlongationScreenEvent) -> Unit> =
        mapOf(
            ShiftProlongationScreenEvent.OnCreate::class to {
                intent {
                    // Loading is shown first and a fixed 500 ms passes before the active shift is
                    // fetched.
                    reduceIsLoadingState(isLoading = true)
                    delay(500)
                    activeShiftRepository.fetchActiveShift()
                    // Any exception from the slots request is turned into an empty list, so the
                    // sheet shows its empty state instead of failing.
                    val slots = kotlin.runCatching {
                        // If no active shift exists after the fetch, the sheet is closed and the
                        // whole intent returns, so the loading flag is not cleared on this path.
                        if (_activeShiftStateFlow.value == null) {
                            bottomSheetNavigator.pop()
                            return@intent
                        }

                        _activeShiftStateFlow.value?.let {
                            val suggestionSlots = shiftRepository.getAvailableShiftProlongation(
                                shiftId = it.id
                            )
                            emptyMessageString = suggestionSlots.emptyMessage
                            // An empty notice list leaves the flow untouched, so the default empty
                            // delegate stays in place.
                            if (suggestionSlots.notices.isNotEmpty()) {
                                _noticeUiDelegateFlow.value = NoticeListUiDelegate(
                                    notice = ArrayList(suggestionSlots.notices.map { notice ->
                                        noticeUiMapper(notice)
                                    })
                                )
                            }
                            suggestionSlots.suggestedSlotList
                        } ?: emptyList()
                    }.getOrElse { emptyList() }
                    // Slot-to-UI mapping runs on Dispatchers.Default; the mapper is taken from the
                    // Provider inside this block.
                    val data = withContext(Dispatchers.Default) {
                        val mapper = slotMapper.get()
                        slots.map { slot ->
                            SelectorUi(
                                mapper.invoke(slot)
                            )
                        }
                    }
                    // Loading is cleared and data is set in one state update, so the UI never sees
                    // loading=false with stale data.
                    reduceState { state -> state.copy(isLoading = false, data = data) }
                }
                // A separate intent, so marking the notification viewed does not wait on the slot
                // loading above.
                intent {
                    notificationId?.let {
                        markNotificationViewedUseCase(it)
                    }
                }
            },

            ShiftProlongationScreenEvent.PrimaryButtonClicked::class to {
                intent {
                    // Reads the data at click time, not the data that chose the button delegate.
                    val isEmpty = stateFlow.value.data.isEmpty()
                    if (isEmpty) {
                        bottomSheetNavigator.pop()
                    } else {
                        intent {
                            reduceIsSendingRequestState(isSendingRequest = true)
                            // Throws when nothing is selected or there is no active shift; the
                            // non-empty button is enabled only while a selection exists.
                            val slotKey = requireNotNull(selectedItemState.value)
                            val activeShift = requireNotNull(_activeShiftStateFlow.value)
                            // The action code depends on the entry point: opened from a push, it
                            // is "prolongation_from_push_requested", otherwise
                            // "prolongation_requested".
                            scheduleRepository.doActionOnSlot(
                                id = activeShift.id,
                                actionCode = if (isPushNotification) "prolongation_from_push_requested" else "prolongation_requested",
                                newDurationSec = slotKey.durationSec,
                            )
                            // A 2-second pause comes before the schedule screen is told to
                            // refresh.
                            delay(2000L)
                            navigationArgumentsStore.sendArg(
                                NavScreenKeys.SchedulePageKeys.ScheduleScreen::class,
                                argument = NavigationArgs.ScheduleScreenArgs.Refresh,
                            )
                            // The sheet is popped before the sending flag is cleared and
                            // RefreshSlotList is posted.
                            bottomSheetNavigator.pop()
                            reduceIsSendingRequestState(isSendingRequest = false)
                            postSideEffect(
                                ShiftProlongationScreenSideEffect.RefreshSlotList
                            )
                        }
                    }
                }
            },

            ShiftProlongationScreenEvent.SlotClicked::class to { event ->

                handleOnSelectItem((event as ShiftProlongationScreenEvent.SlotClicked).itemId)
            },
        )


    /**
     * collectLatest keeps only the newest active shift. A null emission closes the sheet, and any
     * other value replaces the mapped state.
     */
    init {
        intent {
            activeShiftRepository.activeShiftFlow.collectLatest {
                if (it == null)
                    bottomSheetNavigator.pop()
                else
                    _activeShiftStateFlow.value = activeShiftMapper(it)
            }
        }
    }

    /**
     * Callers build the view model through this factory, passing the two assisted values that
     * injection cannot supply.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("isPushNotification") isPushNotification: Boolean,
            @Assisted("notificationId") notificationId: Int?,
        ): ShiftProlongationViewModel
    }
}
