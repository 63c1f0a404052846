/*
 * Backs the details screen of a single order, identified by operationId. It maps OperationDetails
 * into screen state and sends each screen event to a handler looked up by event class. It also
 * runs status changes and confirmation flows through the ActionOnEntityProcessorViewModel base.
 * The waypoint countdown from OperationsTimerManager is combined with a stop flag, so the shown
 * value freezes while a status change and its refresh are in progress. reduceDetailsToUi stores
 * the latest details, and needConfirmation, doAction, processBiometryConfirmation and
 * startBiometryBleCheck read them later. Biometric confirmation saves BLE parameters and an
 * initial verification state when the operation has none, then checks Bluetooth permission and
 * adapter state before opening the biometry sheet.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.bluetooth.ui.BluetoothStateManager
import com.sysavik.delivery.courier.core.actionOnEntity.ui.ActionOnEntityProcessorViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionUiMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.exceptions.BluetoothDisabledException
import com.sysavik.delivery.courier.core.exceptions.MissingBluetoothPermissionsException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.OrderProcessException
import com.sysavik.delivery.courier.core.extensions.withMainContext
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryRepository
import com.sysavik.delivery.courier.orders.biometry.domain.internal.SaveBleParametersUseCaseImpl
import com.sysavik.delivery.courier.orders.core.data.repository.DeliveryRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.internal.RefreshDeliveryListUseCaseImpl
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetails
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.core.ui.utils.OperationsTimerManager
import com.sysavik.delivery.courier.orders.details.domain.internal.ChangeDeliveryStatusUseCaseImpl
import com.sysavik.delivery.courier.orders.details.domain.repository.DeliveryVoiceSupportRepository
import com.sysavik.delivery.courier.orders.details.ui.analytics.OrderDetailsAnalyticsEvents
import com.sysavik.delivery.courier.orders.details.ui.mapper.OperationDetailsUiMapper
import com.sysavik.delivery.courier.orders.details.ui.model.OperationDetailsUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

/**
 * Only operationId is supplied per instance, through Factory. The screen starts with null data and
 * isLoading true, and the same analytics object fills both analytics slots of the base
 * constructor.
 */
internal class OrderDetailsViewModel @AssistedInject constructor(
    @Assisted val operationId: String,
    private val changeDeliveryStatusUseCase: ChangeDeliveryStatusUseCaseImpl,
    private val refreshDeliveryListUseCase: RefreshDeliveryListUseCaseImpl,
    val deliveryRepository: DeliveryRepositoryImpl,
    val operationDetailsMapper: OperationDetailsUiMapper,
    val timerManager: OperationsTimerManager,
    val deliveryVoiceSupportRepository: Provider<DeliveryVoiceSupportRepository>,
    private val actionMapper: Provider<ActionMapper>,
    private val actionUiMapper: Provider<ActionUiMapper>,
    val operationDetailsBiometryRepository: BiometryRepository,
    private val bluetoothStateManagerProvider: Provider<BluetoothStateManager>,
    val analytics: OrderDetailsAnalyticsEvents,
    val navigatorManager: Provider<NavigatorManager>,
    val navigator: OrderDetailsNavigator,
): ActionOnEntityProcessorViewModel<OperationDetailsUi?, OrderDetailsScreenSideEffect, OrderDetailsScreenEvent>(
    ScreenState(data = null, isLoading = true),
    analytics,
    analytics
) {

    /**
     * Holds the domain details last passed to reduceDetailsToUi and stays null until then.
     * needConfirmation throws if it runs before the first reduction, while the other readers skip
     * their work or pass null ids.
     */
    var details: OperationDetails? = null

    /**
     * Время последнего отображенного таймера
     */
    var lastDisplayedTimer: Long = 0
    /**
     * Флаг для остановки таймера при обработке действия
     */
    private val isStopTimerFlow = MutableStateFlow(false)
    /**
     * Таймер до заказа
     */
    val timerFlow: StateFlow<Long> = timerManager.waypointTimerFlow
        .combine(
            isStopTimerFlow,
            transform = { time, needStopTimer ->
                if (needStopTimer) {
                    // While the stop flag is true, each new tick re-emits the value already shown.
                    // For example, if the flag is set at 120 and the manager moves on to 115 and
                    // 110, the screen keeps showing 120. When the flag turns false, combine emits
                    // the manager's latest value, so the display jumps to 110.
                    lastDisplayedTimer
                } else {
                    // Emitted values also pass through onEach below, so lastDisplayedTimer always
                    // equals what was last shown, and that is the value a later freeze holds.
                    time
                }
            }
        ).onEach { time ->
            lastDisplayedTimer = time
        }.stateInThisScope(0L)

    /**
     * Управляет отображением полного номера заказа
     */
    val _fullOrderNumberText = MutableStateFlow(false)

    /**
     * Колбэк на окончание времени отсчета таймеров
     */
    private val onTimerFinishCallback = TimerFinishCallback(this)

    /**
     * Handlers are keyed by the concrete event class, so every event subtype this screen reacts to
     * needs its own entry. Lambda entries receive the event as the base type.
     */
    override val eventHandler: Map<KClass<out OrderDetailsScreenEvent>, (OrderDetailsScreenEvent) -> Unit> = mapOf(
        OrderDetailsScreenEvent.OnStart::class to { onStart() },
        OrderDetailsScreenEvent.OnStop::class to { intent { onEventSeven() } },
        OrderDetailsScreenEvent.BroadcastReceived::class to BroadcastHandler(this),
        OrderDetailsScreenEvent.ManualRefreshScreen::class to RefreshHandler(this),
        OrderDetailsScreenEvent.BackButtonClicked::class to CloseHandler(this),
        OrderDetailsScreenEvent.ActionButtonActivated::class to {
            // The cast matches the key this entry is registered under.
            onActionButtonActivated(it as OrderDetailsScreenEvent.ActionButtonActivated)
        },
        OrderDetailsScreenEvent.PositiveAlertDialogButtonClicked::class to {
            onPositiveAlertDialogButtonClicked()
        },
        OrderDetailsScreenEvent.NegativeAlertDialogButtonClicked::class to {
            onNegativeAlertDialogButtonClicked()
        },
        OrderDetailsScreenEvent.OrderDeclineReasonSelected::class to {
            // The whole event is forwarded, so the selected reason travels inside it.
            intent { onOrderDeclineReasonSelected(it) }
        },
        OrderDetailsScreenEvent.CallButtonClicked::class to CallButtonHandler(this),
        OrderDetailsScreenEvent.NavigationButtonClicked::class to NavigationButtonHandler(this),
        OrderDetailsScreenEvent.SupportButtonClicked::class to SupportButtonHandler(this),
        OrderDetailsScreenEvent.OrderNumberClicked::class to OrderNumberClickHandler(this),
        OrderDetailsScreenEvent.CopyButtonClicked::class to CopyButtonHandler(this),
    )

    init {
        // The callback joins a list owned by the timer manager. It is removed again in onCleared
        // so the manager does not keep calling a cleared view model.
        timerManager.onFinishTimersActions.add(onTimerFinishCallback)
        // Initial loading and the three subscriptions each start in a separate intent call.
        intent { initOperation() }
        intent { subscribeOnWaypoints() }
        intent { subscribeOnOperation() }
        intent { subscribeOnBiometryStatus() }
    }

    override fun onCleared() {
        timerManager.onFinishTimersActions.remove(onTimerFinishCallback)
        super.onCleared()
    }

    /**
     * details is stored before the mapping runs, so event handlers already see the newest domain
     * data. Only the mapping to UI moves to Dispatchers.Default, while the biometry check runs in
     * the caller's context.
     */
    suspend fun reduceDetailsToUi(details: OperationDetails) {
        this.details = details
        checkBiometryState(details)
        val uiData = withContext(Dispatchers.Default) {
            operationDetailsUi(details)
        }
        reduceDataState(uiData)
    }

    /**
     * Дожидаемся окончания отправки запроса и выполняем действие
     */
    suspend fun awaitEndSendingRequest(action: suspend () -> Unit) {
        // StateFlow replays its current value, so the wait ends at once when no request is being
        // sent. Otherwise takeWhile completes the otherwise endless collection at the first state
        // where the flag is false, and only then does the action run.
        stateFlow.takeWhile { it.isSendingRequest }.collect { }
        action()
    }

    private fun onStart() {
        refreshState()
    }

    private fun onActionButtonActivated(event: OrderDetailsScreenEvent.ActionButtonActivated) = intent {
        handleAction(event.action)
    }

    private fun onNegativeAlertDialogButtonClicked() {
        analytics.alertNegativeButtonClicked()
    }

    private fun onPositiveAlertDialogButtonClicked() = intent {
        analytics.alertPositiveButtonClicked()
        onAlertDialogPositiveButtonClicked()
    }

    override suspend fun doAction(
        actionCode: String,
        actionType: ActionTypeUi,
        reasonCode: String?,
        comment: String?
    ) {
        // Steps run in order: the base call, pop to start, mark sending, change the status, freeze
        // the timer, refresh the list, then clear the sending flag.
        super.doAction(actionCode, actionType, reasonCode, comment)
        navigator.popToStart()
        // The base view model's load-time meter measures the request while this flag is set, and
        // the list refresh after it.
        reduceState { SetSendingRequest()(this) }
        val result = changeDeliveryStatusUseCase(
            actionCode,
            operationId,
            details?.deliveryId,
            reasonCode,
            comment
        )
        // Freezing after the request keeps the countdown still through the refresh and any
        // navigation. tryEmit on a MutableStateFlow always succeeds.
        isStopTimerFlow.tryEmit(true)
        refreshAction()
        // The flag is cleared only after the refresh, so callers waiting in awaitEndSendingRequest
        // resume with fresh list data.
        reduceIsSendingRequestState(false)

        val message = result.message
        // When every action is done, the message goes to the orders screen as a navigation
        // argument, this screen is popped and the bottom sheets are reset. The message is also
        // posted below as a snackbar on this view model.
        if (result.isActionsDone) {
            if (message != null) {
                navigator.navigationArgumentsStore.sendArg(
                    NavScreenKeys.OrdersPageKeys.OrdersScreen::class,
                    NavigationArgs.OrdersScreenArgs.ShowSnackbar(message)
                )
            }
            navigator.navigator.pop()
            navigator.replaceAll(EmptyBottomSheetKey)
        }
        isStopTimerFlow.tryEmit(false)
        if (message == null) return
        postSideEffect(OrderDetailsScreenSideEffect.ShowSnackbar(message))
    }

    /**
     * Показываем снекбар
     */
    override suspend fun showActionDisableSnackbar(action: ActionUi, reasonTranslation: String?) {
        super.showActionDisableSnackbar(action, reasonTranslation)
        // A null reasonTranslation still shows a snackbar, with empty text.
        postSideEffect(OrderDetailsScreenSideEffect.ShowSnackbar(reasonTranslation.orEmpty()))
    }

    /**
     * Проверяем, требует ли действие подтверждения
     */
    override suspend fun needConfirmation(code: String): Boolean {
        // Throws IllegalArgumentException if details have not been loaded yet.
        val details = requireNotNull(details)
        // An unknown action code counts as needing no confirmation.
        val action = details.availableActions.find { it.code == code } ?: return false
        val actionUi = actionMapper.get()(action)
        if (actionUi.confirmation == null) {
            return false
        }
        // The dialog is shown on the main context, and true is returned only after it has been
        // requested.
        withMainContext {
            showConfirmationAlertDialog(actionUi)
        }
        return true
    }

    /**
     * Если состояние верификации уже сохранено, сразу переходим к проверке блютуза,
     * иначе сохраняем начальное состояние верификации
     */
    override suspend fun processBiometryConfirmation(action: ActionUi) {
        // The double-bang throws NullPointerException before anything is saved if the mapped
        // action has no confirmationType.
        val confirmationType = actionUiMapper.get()(action).confirmationType!!
        val verificationState = operationDetailsBiometryRepository.hasVerificationState(operationId)

        // Once a verification state exists for this operation, saving and base processing are
        // skipped and only the Bluetooth check runs again.
        if (verificationState) {
            startBiometryBleCheck()
        } else {
            // The terminal's device id and the session ids come with the domain action only.
            details?.availableActions?.find { it.code == action.code }?.let {
                SaveBleParametersUseCaseImpl(operationDetailsBiometryRepository)(it, operationId)
            }
            // BLE parameters are saved before the base processing and before the initial
            // verification state, and the Bluetooth check runs last.
            super.processBiometryConfirmation(action)
            operationDetailsBiometryRepository.saveVerificationInitState(
                operationId,
                confirmationType
            )
            startBiometryBleCheck()
        }
    }

    override fun showCodeInputBottomSheet(action: ActionUi) {
        val deliveryId = details?.deliveryId
        // Throws if the action carries no confirmation. deliveryId may be null when details are
        // not loaded.
        val confirmation = action.confirmation!!
        navigator.show(
            OrdersNavKeys.ConfirmationCodeBottomSheet(
                operationId,
                deliveryId,
                action.code,
                confirmation.message.orEmpty(),
                confirmation.confirmButton.orEmpty()
            )
        )
    }

    override suspend fun showConfirmationAlertDialog(action: ActionUi) {
        analytics.alertDialogIsShowed()
        showConfirmationDialog(action)
    }

    override fun showRejectReasons(action: ActionUi) {
        // A null list of decline codes opens the sheet with no reasons.
        navigator.show(OrdersNavKeys.DeclineOrderBottomSheet(action.declineReasonCodes ?: emptyList()))
    }

    /**
     * При [OrderProcessException] обновляем детали заказа
     */
    override fun processUnexpectedError(throwable: Throwable) {
        // An OrderProcessException reloads the order instead of going through the base error
        // handling.
        when (throwable) {
            is OrderProcessException -> {
                refreshState()
            }

            else -> super.processUnexpectedError(throwable)
        }
    }

    /**
     * Обновляем экран с сохранением стейта
     */
    fun refreshState() = intent {
        // A failed refresh does not stop isLoading from being cleared, because refreshAction
        // records the error in state instead of throwing it.
        reduceState { copy(isLoading = true) }
        refreshAction()
        reduceIsLoadingState(false)
    }

    private suspend fun refreshAction() {
        // Each refresh collapses the full order number back to its short form.
        _fullOrderNumberText.value = false
        // A success clears any earlier requestError by setting it to null, and an error replaces
        // it.
        val error = when (val newData = refreshDeliveryListUseCase()) {
            is RequestResult.Success -> null
            is RequestResult.Error -> newData.error
        }
        reduceState { copy(requestError = error) }
    }

    fun startBiometryBleCheck() = intent {
        // тут закидываем проверку блютуза
        runCatching {
            // Takes the first available action that has a confirmationType, which need not be the
            // action that started the flow. With no such action, nothing is shown.
            val needConfirmationType = details?.availableActions
                ?.firstOrNull { it.confirmationType != null }
                ?.confirmationType
            if (needConfirmationType != null) {
                val bluetoothStateManager = bluetoothStateManagerProvider.get()
                // Both checks throw so that onFailure can turn each failure into its own bottom
                // sheet. Any other exception is swallowed.
                if (!PermissionsHelper.isGrantBlePermissions(bluetoothStateManager.context)) {
                    throw MissingBluetoothPermissionsException()
                }
                if (!bluetoothStateManager.bluetoothManager.adapter.isEnabled) {
                    throw BluetoothDisabledException()
                }

                navigator.pushOrIgnore(
                    OrdersNavKeys.BiometryBottomSheet(
                        operationId,
                        needConfirmationType
                    )
                )
            }
        }.onFailure { throwable ->
            when (throwable) {
                is MissingBluetoothPermissionsException -> {
                    // A missing permission opens the permission sheet instead of the biometry
                    // sheet.
                    navigator.bottomSheetNavigator.pushOrIgnore(NavScreenKeys.BottomSheetKeys.BluetoothPermissionBottomSheet)
                }
                is BluetoothDisabledException -> {
                    // A disabled adapter opens the Bluetooth state sheet.
                    navigator.bottomSheetNavigator.pushOrIgnore(NavScreenKeys.BottomSheetKeys.BluetoothStateBottomSheet)
                }
                else -> { /* nothing */ }
            }
        }
    }

    /**
     * Dagger provides every other constructor dependency, and the caller passes only operationId
     * here.
     */
    @AssistedFactory
    interface Factory {
        fun create(operationId: String): OrderDetailsViewModel
    }
}
