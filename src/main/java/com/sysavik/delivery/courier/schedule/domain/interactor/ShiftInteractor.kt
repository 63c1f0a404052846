/*
 * Coordinates a courier's shift actions: taking a shift, reading the active shift with pause
 * timers adjusted for time passed since the data was loaded, and asking for or waiting out a
 * pause. Taking a shift falls back to the photo-control status when the repository throws
 * PhotoControlNotFinishedException, and pushes that status into PhotoControlInteractor's local
 * state. Both pause methods poll activeShiftRepository.fetchActiveShift once a second for up to 30
 * seconds. After polling, takePause reads activeShift and signals shiftPauseStartedEvent only if
 * the shift is PAUSED.
 */
package com.sysavik.delivery.courier.schedule.domain.interactor

import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.PhotoControlNotFinishedException
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemStatus
import com.sysavik.delivery.courier.schedule.domain.model.shift.ActiveShift
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftPause
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.domain.repository.PhotoControlRepository
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class ShiftInteractor(
    internal val shiftRepository: ShiftRepository,
    internal val activeShiftRepository: ActiveShiftRepositoryImpl,
    private val photoControlRepository: PhotoControlRepository,
    private val photoControlInteractor: PhotoControlInteractor,
) {

    /**
     * Buffered, so send in takePause suspends only when the buffer is full; receiveAsFlow hands
     * each event to a single collector.
     */
    private val _shiftPauseStartedEvent = Channel<Unit>(Channel.BUFFERED)
    val shiftPauseStartedEvent = _shiftPauseStartedEvent.receiveAsFlow()

    /**
     * Пытаемся взять смену, отдавая id созданной смены.
     *
     * При попытке взять смену, если фотоконтроль не пройден пробуем запросить статус фотоконтроля по смене.
     *
     * @param shiftId id смены, которую хочет взять курьер.
     * @return список фотографий для фотоконтроля с валидационным статусом или пустой
     */
    suspend fun takeShift(shiftId: Long): List<PhotoControlItemStatus> {

        try {
            shiftRepository.takeShift(shiftId)
            // An empty list means the shift was taken, but checkPhotoControlList also returns an
            // empty list when every photo is already VALID.
            return listOf() // смена успешно взята
        } catch (ex: PhotoControlNotFinishedException) {

            // Only this exception is handled; any other failure from takeShift propagates to the
            // caller.
            return checkPhotoControlList(shiftId)
        }
    }

    private suspend fun checkPhotoControlList(
        shiftId: Long
    ): List<PhotoControlItemStatus> {
        val statusInfo = photoControlRepository.getPhotoControlStatusByShift(shiftId)

        if (statusInfo.photos.isNotEmpty()) {
            for (status in statusInfo.photos) {
                // The first photo that is not VALID makes the method store the status and return
                // the whole list, VALID photos included; for [VALID, not VALID] both come back.
                if (status.validationStatus != ControlPhotoValidationStatus.VALID) {
                    photoControlInteractor.updateLocalState(
                        statusInfo,
                        shiftId
                    )
                    return statusInfo.photos
                }
            }
        }
        // Reached when there are no photos or all of them are VALID, and local state is left
        // untouched.
        return listOf()
    }

    suspend fun getActiveShiftWithCorrectTimers(): RequestResult<ActiveShift?> {
        val activeShiftResult = activeShiftRepository.getActiveShiftResult()

        (activeShiftResult as? RequestResult.Success)?.let {
            // Success data is passed through as is; only the Error branch, which may still carry a
            // shift, gets its timer recalculated.
            return RequestResult.Success(it.data)
        }

        val activeShift = (activeShiftResult as RequestResult.Error).data
        return RequestResult.Error(
            data = activeShift?.let { shift ->
                withContext(Dispatchers.Default) {
                    shift.copy(
                        availablePause = shift.availablePause?.let {
                            ShiftPause(
                                timer = configTimer(it.timer),
                                counter = it.counter,
                                disabledCause = it.disabledCause
                            )
                        }
                    )
                }
            },
            error = activeShiftResult.error
        )
    }


    /**
     * Установить корректное значение таймера, если активная смена приходит из кеша следует учесть
     * сколько времени прошло между запросами
     */
    private suspend fun configTimer(timer: Timer): Timer {
        // timestampLoad показывает время, когда отдали данные (в мс)
        val timestampLoad = activeShiftRepository.getActiveShiftRequestTimestamp()

        // With no recorded load time or a disabled timer, the timer is returned unchanged.
        if (timestampLoad == null || !timer.enabled) return timer
        // mills, прошедшие с момента загрузки данных
        val mills = System.currentTimeMillis() - timestampLoad
        // Example: data loaded 7800 ms ago gives 7 seconds, so elapsed 55 becomes 62, which is not
        // below duration 60 and is capped to 60.
        val sec = (mills / 1000).toInt()
        val elapsedNew = timer.elapsed + sec

        return if (elapsedNew < timer.duration) {
            timer.copy(elapsed = elapsedNew)
        } else {
            timer.copy(elapsed = timer.duration)
        }
    }

    /**
     * Попытка взять паузу, посылает сигнал на сервер что мы хотим взять паузу.
     * Эмитит событие когда доступна пауза.
     */
    suspend fun takePause() {
        // планируем паузу (сигнал на сервер)
        activeShiftRepository.activeShift?.let {
            shiftRepository.planningPause(it.id)
        }
        // ждем события паузы (меняется состояние смены)
        coroutineScope {
            val startTime = System.currentTimeMillis()

            // Stops on PAUSED or PAUSE_WAITING_DELIVERY, or after the timeout with no error
            // raised.
            while (System.currentTimeMillis() - startTime < CHECK_PAUSE_STATE_TIMEOUT_MS) {
                val shift = activeShiftRepository.fetchActiveShift()

                if (shift?.state == ShiftState.PAUSED || shift?.state == ShiftState.PAUSE_WAITING_DELIVERY) break

                delay(DELAY_CHECK_PAUSE_TIME_MS)
            }
        }
        // emit событие что пауза началась
        activeShiftRepository.activeShift?.let {
            // PAUSE_WAITING_DELIVERY also ends polling but sends no event.
            if (it.state == ShiftState.PAUSED) {
                _shiftPauseStartedEvent.send(Unit)
            }
        }
    }

    /**
     * Ждем завершения паузы.
     */
    suspend fun pauseEnded() {
        coroutineScope {
            val startTime = System.currentTimeMillis()

            while (System.currentTimeMillis() - startTime < CHECK_PAUSE_STATE_TIMEOUT_MS) {
                val shift = activeShiftRepository.fetchActiveShift()

                // A null shift keeps polling; the loop ends once the state is outside all three
                // pause states, or on timeout.
                if (
                    shift != null
                    && (shift.state != ShiftState.PAUSE_PLANNING
                            && shift.state != ShiftState.PAUSED
                            && shift.state != ShiftState.PAUSE_WAITING_DELIVERY)
                ) break

                delay(DELAY_CHECK_PAUSE_TIME_MS)
            }
        }
    }

    companion object {
        private const val DELAY_CHECK_PAUSE_TIME_MS = 1000L
        /**
         * The timeout is measured on the wall clock, so each fetch plus its 1-second delay allows
         * at most about 30 polls.
         */
        private const val CHECK_PAUSE_STATE_TIMEOUT_MS = 30_000L // 30 секунд
    }
}
