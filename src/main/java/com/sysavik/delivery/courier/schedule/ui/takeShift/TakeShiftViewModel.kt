package com.sysavik.delivery.courier.schedule.ui.takeShift

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.extensions.withMainContext
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorParams
import com.sysavik.delivery.courier.core.presentation.timer.CountDownTimer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseModelSideEffect
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.location.presentation.internal.LocationServiceLifecycleManagerImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.mapToTypeValueList
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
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
    private val navigator: ScheduleNavigator,
    private val stringResourcesProvider: StringResourcesProvider,
    private val navigatorManager: Provider<NavigatorManager>,
) : BaseViewModel<BeginningShiftUi, TakeShiftScreenSideEffect, TakeShiftScreenEvent>(
    initialState = ScreenState(
        shouldShowSkeleton = false, state = null
    ),
    null,
) {

    private val _timerFlow: MutableStateFlow<Long> = MutableStateFlow(0L)

    private var timer: CountDownTimer? = null

    override val eventHandler: Map<KClass<out TakeShiftScreenEvent>, (TakeShiftScreenEvent) -> Unit> = mapOf(
        TakeShiftScreenEvent.OnResume::class to { intent { setData() } },
        TakeShiftScreenEvent.TakeShiftButtonClicked::class to { takeShift() },
        TakeShiftScreenEvent.ShiftMessageReceived::class to { intent { setData() } },
        TakeShiftScreenEvent.SupportButtonClicked::class to {
            intent { postSideEffect(TakeShiftScreenSideEffect.OpenSupportChat) }
        },
        TakeShiftScreenEvent.NavButtonClicked::class to { event ->
            intent {
                // A NavButtonClicked event carries coordinates; any other event falls back to the
                // home address.
                val navigatorParams: NavigatorParams = (event as? TakeShiftScreenEvent.NavButtonClicked)
                                                           ?.let { NavigatorParams.Coordinate(it.lat, it.lon) }
                                                       ?: NavigatorParams.HomeAddress
                navigatorManager.get().openNavigationController(navigatorParams)
            }
        },
    )

    init {
        intent {
            setData()
        }
    }

    private suspend fun setData() {
        val shift = shiftRepository.startedShift
        // With no started shift, state and the running timer are left as they are.
        if (shift != null) {
            locationServiceLifecycleManager.startService()
            // Mapping runs off the main thread; the resulting state is reduced on the main
            // context.
            val shiftUi = withContext(Dispatchers.Default) {
                shiftUiMapper(shift) { lat, lon -> postEvent(TakeShiftScreenEvent.NavButtonClicked(lat, lon)) }
            }
            withMainContext {
                reduceDataState(shiftUi)
            }

            // setData runs on every resume and shift message, so the previous timer is cancelled
            // first; otherwise several timers would tick and each would navigate back.
            timer?.cancel()
            // The server's remaining time is in seconds, so it is scaled to milliseconds. Without
            // it, the window is 15 minutes from the shift start: a shift started 5 minutes ago
            // gives 900000 - 300000 = 600000 ms. The fallback requires startDateTime to be
            // non-null.
            val timerValue: Long = shift.remaining?.let { it * 1000 } ?: run {
                // Without a server value, the shift can be taken within 15 minutes of its start
                val current = Calendar.getInstance(TimeZone.getDefault()).time.time
                15 * 60 * 1000 - (current - shift.startDateTime!!.time)
            }
            // The timer counts whole seconds, so the milliseconds are divided back; 600000 ms
            // starts it at 600.
            timer = CountDownTimer(timerValue / 1000,
                onTick = { timeLeft -> intent { _timerFlow.value = timeLeft } },
                onFinished = { navigator.navigateBack() }).apply {
                start()
            }
        }
    }

    override fun processNotFoundError(error: HttpException.DataNotFound) {
        intent { postSideEffect(TakeShiftScreenSideEffect.ShowShiftCanceledAlertDialog) }
    }

    override fun processUnprocessableEntityError(error: HttpException.UnprocessableEntity) {
        postErrorResult(error, BaseModelSideEffect.ShowError(error.message))
        intent {
            // After a 422 the shift is reloaded: if it no longer exists the screen closes,
            // otherwise the data and timer are refreshed.
            val shift = shiftRepository.getStartedShift()
            if (shift == null) {
                navigator.navigateBack()
            } else {
                setData()
            }
        }
    }

    private fun takeShift() {
        intent {
            reduceIsSendingRequestState(true)
            val shiftId = shiftRepository.requiredStartedShift.id
            val requiredPhotoControlSteps = shiftInteractor.takeShift(
                shiftId = shiftId
            )
            reduceIsSendingRequestState(false)
            soundNotification.tryStopSound()
            // With no photo control steps the courier goes straight to orders.
            if (requiredPhotoControlSteps.isEmpty()) {
                navigator.navigateToOrdersScreen(
                    message = stringResourcesProvider.getString(R.string.slot__message__slot_started),
                )
            } else {
                navigator.navigateToPhotoControlScreen(
                    shiftId = shiftId, requiredSteps = requiredPhotoControlSteps.mapToTypeValueList()
                )
            }
        }
    }
}
