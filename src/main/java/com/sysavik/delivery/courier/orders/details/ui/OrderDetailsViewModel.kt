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
 * Screen model for one operation, created through Factory with the operation id. Details come from
 * the repository cache, its flow and refreshes; actions go through
 * ActionOnEntityProcessorViewModel.
 */
class OrderDetailsViewModel @AssistedInject constructor(
    @Assisted private val operationId: String,
    private val changeDeliveryStatusUseCase: ChangeDeliveryStatusUseCaseImpl,
    private val refreshDeliveryListUseCase: RefreshDeliveryListUseCaseImpl,
    private val deliveryRepository: DeliveryRepositoryImpl,
    private val operationDetailsMapper: OperationDetailsUiMapper,
    private val timerManager: OperationsTimerManager,
    private val deliveryVoiceSupportRepository: Provider<DeliveryVoiceSupportRepository>,
    private val actionMapper: Provider<ActionMapper>,
    private val actionUiMapper: Provider<ActionUiMapper>,
    private val operationDetailsBiometryRepository: BiometryRepository,
    private val bluetoothStateManagerProvider: Provider<BluetoothStateManager>,
    private val analytics: OrderDetailsAnalyticsEvents,
    private val navigatorManager: Provider<NavigatorManager>,
    private val navigator: OrderDetailsNavigator,
): ActionOnEntityProcessorViewModel<OperationDetailsUi, OrderDetailsScreenSideEffect, OrderDetailsScreenEvent>(
    initialState = ScreenState(isLoading = true),
    analyticsEvents = analytics,
    alertDialogAnalyticsEvents = analytics
) {

    private var details: OperationDetails? = null

    /**
     * Время последнего отображенного таймера
     */
    private var lastDisplayedTimer: Long = 0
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
                    // While frozen, repeats the value recorded by onEach below. If 120 was last
                    // shown, 120 stays on screen while the waypoint timer keeps ticking, then
                    // jumps to the live value once the flag is cleared.
                    lastDisplayedTimer
                } else {
                    time
                }
            }
        ).onEach { time ->
            lastDisplayedTimer = time
        }.stateInThisScope(0L)

    /**
     * Управляет отображением полного номера заказа
     */
    private val _fullOrderNumberText = MutableStateFlow(false)

    /**
     * Колбэк на окончание времени отсчета таймеров
     */
    private val onTimerFinishCallback: () -> Unit = {
        refreshState()
    }
    
    /**
     * Keyed by the exact event class, so each cast below matches its key. A subclass not listed
     * here has no handler.
     */
    private val eventHandler: Map<KClass<out OrderDetailsScreenEvent>, (OrderDetailsScreenEvent) -> Unit> = mapOf(
        OrderDetailsScreenEvent.OnStart::class to { onStart() },
        OrderDetailsScreenEvent.BroadcastReceived::class to { onBroadcastReceived() },
        OrderDetailsScreenEvent.ManualRefreshScreen::class to { onManualRefreshScreen() },
        OrderDetailsScreenEvent.BackButtonClicked::class to { onBackButtonClicked() },
        OrderDetailsScreenEvent.ActionButtonActivated::class to {
            onActionButtonActivated(it as OrderDetailsScreenEvent.ActionButtonActivated)
        },
        OrderDetailsScreenEvent.PositiveAlertDialogButtonClicked::class to {
            onPositiveAlertDialogButtonClicked(it as OrderDetailsScreenEvent.PositiveAlertDialogButtonClicked)
        },
        OrderDetailsScreenEvent.NegativeAlertDialogButtonClicked::class to {
            onNegativeAlertDialogButtonClicked(it as OrderDetailsScreenEvent.NegativeAlertDialogButtonClicked)
        },
        OrderDetailsScreenEvent.OrderDeclineReasonSelected::class to {
            onOrderDeclineReasonSelected(it as OrderDetailsScreenEvent.OrderDeclineReasonSelected)
        },
        OrderDetailsScreenEvent.CallButtonClicked::class to { onCallButtonClicked() },
        OrderDetailsScreenEvent.NavigationButtonClicked::class to { onNavigationButtonClicked() },
        OrderDetailsScreenEvent.SupportButtonClicked::class to { onSupportButtonClicked() },
        OrderDetailsScreenEvent.OrderNumberClicked::class to { onOrderNumberClicked() },
        OrderDetailsScreenEvent.CopyButtonClicked::class to { onCopyButtonClicked() },
    )

    /**
     * Runs after the property initialisers above, so the callback and flags already exist. The
     * one-time cache read fills the screen before the operation flow emits.
     */
    init {
        // The callback is a stored val, so the same instance can be removed in onCleared. A new
        // lambda here would never match in remove, and the manager would keep this model alive.
        timerManager.onFinishTimersActions.add(onTimerFinishCallback)
        initOperation()
        subscribeOnWaypoints()
        subscribeOnOperation()
        subscribeOnBiometryStatus()
    }

    override fun getEventHandler(): Map<KClass<out OrderDetailsScreenEvent>, (OrderDetailsScreenEvent) -> Unit> {
        return eventHandler
    }

    override fun onCleared() {
        timerManager.onFinishTimersActions.remove(onTimerFinishCallback)
        super.onCleared()
    }

    private fun initOperation() = intent {
        // With no cached operation nothing is reduced, and the screen keeps its initial loading
        // state until the flow or a refresh brings data.
        deliveryRepository.getOperationDetails(operationId)?.let { reduceDetailsToUi(it) }
    }

    private fun subscribeOnWaypoints() = intent {
        deliveryRepository.getWaypointsFlow().collect { timerManager.updateWaypoints(it) }
    }

    private fun subscribeOnOperation() = intent {
        deliveryRepository.getOperationDetailsFlow(operationId).collect { operation ->
            operation?.let { reduceDetailsToUi(it) }
        }
    }

    private fun subscribeOnBiometryStatus() = intent {
        // Any biometry state change triggers a full refresh. The emitted value itself is not used.
        operationDetailsBiometryRepository.getCurrentStateFlow(operationId).collect {
            refreshState()
        }
    }

    /**
     * Resumes the Bluetooth check only when some action needs confirmation and a verification
     * state was saved before. It runs on every details update.
     */
    private fun checkBiometryState(details: OperationDetails) = intent {
        if (details.availableActions.any { it.confirmationType != null } &&
            operationDetailsBiometryRepository.hasVerificationState(operationId)
        ) {
            startBiometryBleCheck()
        }
    }

    private suspend fun reduceDetailsToUi(details: OperationDetails) {
        // Stored before mapping, so handlers that read details see the newest operation while the
        // mapper is still running.
        this.details = details
        checkBiometryState(details)
        // Mapping runs off the main thread.
        val uiData = withContext(Dispatchers.Default) {
            operationDetailsMapper(details)
        }
        reduceDataState(uiData)
    }

    /**
     * Дожидаемся окончания отправки запроса и выполняем действие
     */
    private suspend fun awaitEndSendingRequest(action: suspend () -> Unit) {
        // Suspends until the first state with isSendingRequest false. If no request is in flight,
        // the action runs at once.
        stateFlow.takeWhile { it.isSendingRequest }.collect { }
        action()
    }

    private fun onStart() {
        refreshState()
    }

    private fun onBroadcastReceived() {
        refreshState()
    }

    private fun onManualRefreshScreen() {
        refreshState()
    }

    private fun onBackButtonClicked() = intent {
        awaitEndSendingRequest {
            navigator.navigator.pop()
        }
    }

    private fun onActionButtonActivated(event: OrderDetailsScreenEvent.ActionButtonActivated) {
        onActionButtonClicked(event.action)
    }

    private fun onNegativeAlertDialogButtonClicked(event: OrderDetailsScreenEvent.NegativeAlertDialogButtonClicked) {
        onConfirmationAlertDialogCanceled(event.dialog)
    }

    private fun onPositiveAlertDialogButtonClicked(event: OrderDetailsScreenEvent.PositiveAlertDialogButtonClicked) {
        onConfirmationAlertDialogConfirmed(event.dialog)
    }

    private fun onCallButtonClicked() = intent {
        analytics.callButtonClicked()
        postSideEffect(OrderDetailsScreenSideEffect.CallClient)
    }

    private fun onOrderNumberClicked() {
        // Toggles between the short and full order number. refreshAction resets it.
        _fullOrderNumberText.value = !_fullOrderNumberText.value
    }

    private fun onCopyButtonClicked() = intent {
        postSideEffect(OrderDetailsScreenSideEffect.CopyOrderNumber)
    }

    private fun onNavigationButtonClicked() {
        // Does nothing until details have loaded.
        details?.let { navigatorManager.get().openNavigator(it) }
    }

    private fun onSupportButtonClicked() = intent {
        deliveryVoiceSupportRepository.get().callSupport(operationId)
    }

    private fun onOrderDeclineReasonSelected(event: OrderDetailsScreenEvent.OrderDeclineReasonSelected) {
        onDeclineReasonSelected(event.reason)
    }

    override suspend fun doAction(
        actionCode: String,
        actionType: ActionTypeUi,
        reasonCode: String?,
        confirmationCode: String?
    ) {
        super.doAction(actionCode, actionType, reasonCode, confirmationCode)
        navigator.popToStart()
        reduceIsSendingRequestState(true)
        val result = changeDeliveryStatusUseCase(
            actionCode,
            operationId,
            details?.deliveryId,
            reasonCode,
            confirmationCode
        )
        // фиксируем время выполнения запроса
        loadTimeMeter?.let { meter ->
            val currentTimeMillis = System.currentTimeMillis()
            val requestStartTimestamp = meter.requestStartTimestamp
            // Reports only when a start time was recorded and is not later than now. Start 1000
            // and now 1350 report 350 ms. Clearing it to null keeps the same request from being
            // reported twice.
            if (requestStartTimestamp != null && requestStartTimestamp <= currentTimeMillis) {
                meter.analytics.userRequestExecutionCompleted(
                    (currentTimeMillis - requestStartTimestamp).toDuration(DurationUnit.MILLISECONDS).inWholeMilliseconds
                )
                meter.requestStartTimestamp = null
            }
        }
        isStopTimerFlow.tryEmit(true)
        // The loading meter starts right before refreshAction, so loadScreenDataCompleted measures
        // the list refresh only, not the status request.
        loadTimeMeter?.loadingStartTimestamp = System.currentTimeMillis()
        refreshAction()
        // фиксируем время загрузки данных экрана
        loadTimeMeter?.let { meter ->
            val currentTimeMillis = System.currentTimeMillis()
            val loadingStartTimestamp = meter.loadingStartTimestamp
            if (loadingStartTimestamp != null && loadingStartTimestamp <= currentTimeMillis) {
                meter.analytics.loadScreenDataCompleted(
                    (currentTimeMillis - loadingStartTimestamp).toDuration(DurationUnit.MILLISECONDS).inWholeMilliseconds
                )
                meter.loadingStartTimestamp = null
            }
        }
        // Clearing this flag releases awaitEndSendingRequest, so a back press made during the
        // request is carried out only now.
        reduceIsSendingRequestState(false)

        val message = result.message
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
        // A null message means no snackbar at all.
        if (message == null) return
        postSideEffect(OrderDetailsScreenSideEffect.ShowSnackbar(message))
    }

    /**
     * Показываем снекбар
     */
    override suspend fun showActionDisableSnackbar(action: ActionUi, reasonTranslation: String) {
        super.showActionDisableSnackbar(action, reasonTranslation)
        postSideEffect(OrderDetailsScreenSideEffect.ShowSnackbar(reasonTranslation))
    }

    /**
     * Проверяем, требует ли действие подтверждения
     */
    override suspend fun needConfirmation(code: String): Boolean {
        // Throws IllegalArgumentException if no details have been loaded yet.
        val details = requireNotNull(details)
        // An unknown action code needs no confirmation.
        val action = details.availableActions.find { it.code == code } ?: return false
        val actionUi = actionMapper.get()(action)
        if (actionUi.confirmation == null) {
            return false
        }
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
        // The action must carry a confirmation type, or this throws NullPointerException.
        val confirmationType = actionUiMapper.get()(action).confirmationType!!
        val verificationState = operationDetailsBiometryRepository.hasVerificationState(operationId)

        // If a saved state exists, the base confirmation step and saving the initial state are
        // both skipped.
        if (verificationState) {
            startBiometryBleCheck()
        } else {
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
        // Only called for actions with a confirmation. A null here throws.
        val confirmation = action.confirmation!!
        navigator.show(
            OrdersNavKeys.ConfirmationCodeBottomSheet(
                operationId,
                deliveryId,
                action.code,
                confirmation.message,
                confirmation.confirmButton
            )
        )
    }

    override suspend fun showConfirmationAlertDialog(action: ActionUi) {
        analytics.alertDialogIsShowed()
        postSideEffect(OrderDetailsScreenSideEffect.ShowConfirmationAlertDialog(action))
    }

    override fun showRejectReasons(action: ActionUi) {
        // A missing reason list opens the sheet with no reasons instead of failing.
        navigator.show(OrdersNavKeys.DeclineOrderBottomSheet(action.declineReasonCodes ?: emptyList()))
    }

    /**
     * При [OrderProcessException] обновляем детали заказа
     */
    override fun processUnexpectedError(throwable: Throwable) {
        // OrderProcessException reloads the details instead of going through the default error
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
    private fun refreshState() = intent {
        // copy keeps the current data and error on screen while loading is shown.
        reduceState { it.copy(isLoading = true) }
        refreshAction()
        reduceIsLoadingState(false)
    }

    private suspend fun refreshAction() {
        // Every refresh collapses the order number back to its short form.
        _fullOrderNumberText.value = false
        val error = when (val newData = refreshDeliveryListUseCase()) {
            is RequestResult.Success -> null
            is RequestResult.Error -> newData.error
        }
        // Only the error is written here. A successful refresh clears any previous error.
        reduceState { it.copy(error = error) }
    }

    private fun startBiometryBleCheck() = intent {
        // тут закидываем проверку блютуза
        runCatching {
            // Uses the first action that needs confirmation. If there is none, no check is made.
            val needConfirmationType = details?.availableActions
                ?.firstOrNull { it.confirmationType != null }
                ?.confirmationType
            if (needConfirmationType != null) {
                val bluetoothStateManager = bluetoothStateManagerProvider.get()
                // Permissions are checked before the adapter, so a missing permission shows the
                // permission sheet even when Bluetooth is off.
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
                    navigator.bottomSheetNavigator.pushOrIgnore(NavScreenKeys.BottomSheetKeys.BluetoothPermissionBottomSheet)
                }
                is BluetoothDisabledException -> {
                    navigator.bottomSheetNavigator.pushOrIgnore(NavScreenKeys.BottomSheetKeys.BluetoothStateBottomSheet)
                }
                else -> { /* nothing */ }
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(operationId: String): OrderDetailsViewModel
    }
}
