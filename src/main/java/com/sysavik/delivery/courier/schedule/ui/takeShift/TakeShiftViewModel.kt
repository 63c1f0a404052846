/*
 * Drives the take-shift screen for the shift stored as started. On creation it maps that shift to
 * UI data off the main thread, starts the location service and runs a countdown. Each tick of the
 * countdown feeds _timerFlow, and when it ends the screen navigates back. Events are dispatched by
 * their class through eventHandler, and taking the shift routes either to orders or to photo
 * control. setData can run more than once, so each run cancels the previous timer, and onCleared
 * cancels the last one.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.extensions.withMainContext
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.presentation.timer.CountDownTimer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseModelSideEffect
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.location.presentation.internal.LocationServiceLifecycleManagerImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.mapToTypeValueList
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModelLambda10
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModelLambda11
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModelLambda12
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModelLambda2
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.takeShift.mapper.ShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.takeShift.model.BeginningShiftUi
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

internal class TakeShiftViewModel(
    private val shiftInteractor: ShiftInteractor,
    private val shiftRepository: ShiftRepository,
    private val shiftUiMapper: ShiftUiMapper,
    private val locationServiceLifecycleManager: LocationServiceLifecycleManagerImpl,
    private val soundNotification: SoundNotification,
    internal val navigator: ScheduleNavigator,
    private val stringResourcesProvider: StringResourcesProvider,
    internal val navigatorManager: Provider<NavigatorManager>,
) : BaseViewModel<BeginningShiftUi?, TakeShiftScreenSideEffect, TakeShiftScreenEvent>(
    initialState = ScreenState(
        isLoading = false, data = null
    ),
    null,
) {

    /**
     * Seconds left in the countdown, written on every tick; it stays 0 until the first tick
     * arrives.
     */
    internal val _timerFlow: MutableStateFlow<Long> = MutableStateFlow(0L)

    /**
     * The running countdown, kept so that a later setData or onCleared can cancel it.
     */
    private var timer: CountDownTimer? = null

    /**
     * Maps each event class to its handler; each handler receives the event instance itself.
     */
    override val eventHandler: Map<KClass<out TakeShiftScreenEvent>, (TakeShiftScreenEvent) -> Unit> = mapOf(
        // The resume, take and shift-message bodies live in the merged lambda classes of the
        // schedule screen (their branches other than 0).
        TakeShiftScreenEvent.OnResume::class to { ScheduleViewModelLambda10(1, this).invoke(it) },
        TakeShiftScreenEvent.TakeShiftButtonClicked::class to { ScheduleViewModelLambda11(this, 1).invoke(it) },
        TakeShiftScreenEvent.ShiftMessageReceived::class to { ScheduleViewModelLambda12(this, 1).invoke(it) },
        TakeShiftScreenEvent.SupportButtonClicked::class to {
            // Only asks the UI to open the support chat; no state changes.
            intent { postSideEffect(TakeShiftScreenSideEffect.OpenSupportChat) }
        },
        // Opens the chosen navigator app at the event's coordinates (merged lambda, branch 2).
        TakeShiftScreenEvent.NavButtonClicked::class to { ScheduleViewModelLambda2(2, this).invoke(it) },
    )

    init {
        // Loads as soon as the view model exists, so the UI starts with data = null until the
        // mapped shift arrives.
        intent {
            setData()
        }
    }

    internal suspend fun setData() {
        val shift = shiftRepository.startedShift
        // With no started shift nothing happens: data stays null, the location service is not
        // started and no timer runs.
        if (shift != null) {
            locationServiceLifecycleManager.startService()
            val shiftUi = withContext(Dispatchers.Default) {
                // The mapper gets a click callback for a start point, and that callback turns the
                // click into a NavButtonClicked event for the handler in eventHandler.
                shiftUiMapper(shift) { shop, _ ->
                    // A start point without coordinates has nothing to navigate to.
                    if (shop.latitude != null && shop.longitude != null) {
                        postEvent(TakeShiftScreenEvent.NavButtonClicked(shop.latitude, shop.longitude))
                    }
                }
            }
            // Mapping runs on Default, but the state is reduced back on the main context.
            withMainContext {
                reduceDataState(shiftUi)
            }

            // Cancelling first keeps repeated calls from leaving two timers counting down and
            // navigating back twice.
            timer?.cancel()
            // remaining is taken as seconds and turned into milliseconds, so 300 gives 300000; the
            // fallback relies on startDateTime being set whenever remaining is null.
            val timerValue: Long = shift.remaining?.let { it * 1000 } ?: run {
                // Without a server value, the shift can be taken within 15 minutes of its start
                val current = Calendar.getInstance(TimeZone.getDefault()).time.time
                // Example: a shift that started 5 minutes ago gives 900000 - 300000 = 600000 ms.
                15 * 60 * 1000 - (current - shift.startDateTime!!.time)
            }
            // The timer works in whole seconds, so 600000 ms becomes 600, and any leftover
            // milliseconds are dropped by the integer division.
            timer = CountDownTimer(timerValue / 1000,
                onTick = { timeLeft -> intent { _timerFlow.value = timeLeft } },
                onFinish = { navigator.navigateBack() }).apply {
                start()
            }
        }
    }

    override fun onCleared() {
        // Stops the ticks so that no intent or back navigation fires after the view model is gone.
        timer?.cancel()
        super.onCleared()
    }

    override fun processNotFoundError(error: HttpException.DataNotFound) {
        // A not-found error is shown to the courier as the shift having been canceled.
        intent { postSideEffect(TakeShiftScreenSideEffect.ShowShiftCanceledAlertDialog) }
    }

    override fun processUnprocessableEntityError(error: HttpException.UnprocessableEntity) {
        // Shows the server message, or empty text when the error has no message.
        postErrorResult(error, BaseModelSideEffect.ShowError(error.message.orEmpty()))
        intent {
            // Reads the shift again through getStartedShift. If none is left the screen closes;
            // otherwise the data is rebuilt and the timer restarts.
            val shift = shiftRepository.getStartedShift()
            if (shift == null) {
                navigator.navigateBack()
            } else {
                setData()
            }
        }
    }

    internal suspend fun takeShift() {
        run {
            // The sending flag is set before the network call and cleared only after takeShift
            // returns.
            reduceIsSendingRequestState(true)
            // The same id is later passed to photo control as shipmentId.
            val shiftId = shiftRepository.requiredStartedShift.id
            val requiredPhotoControlSteps = shiftInteractor.takeShift(
                shiftId = shiftId
            )
            reduceIsSendingRequestState(false)
            // Stops any notification sound once the shift has been taken.
            soundNotification.tryStopSound()
            // An empty step list means no photos are required, so the courier goes straight to
            // orders with the started message; otherwise the steps are passed on as type values.
            if (requiredPhotoControlSteps.isEmpty()) {
                navigator.navigateToOrdersScreen(
                    successMessage = stringResourcesProvider.getString(R.string.slot__message__slot_started),
                )
            } else {
                navigator.navigateToPhotoControlScreen(
                    shipmentId = shiftId, photoTypes = requiredPhotoControlSteps.mapToTypeValueList()
                )
            }
        }
    }
}

/** The shift update run on resume and on a shift message (merged lambdas 10 and 12). */
internal suspend fun TakeShiftViewModel.updateShiftBlock() = setData()

/** The take-shift click (merged lambda 11). */
internal suspend fun TakeShiftViewModel.takeShiftBlock() = takeShift()
