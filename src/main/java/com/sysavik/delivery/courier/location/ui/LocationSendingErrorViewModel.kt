/*
 * Runs the countdown for the location-sending error screen, with the remaining seconds as the
 * state's data, starting at 60. OnCreate starts a CountDownTimer whose tick callback writes each
 * remaining value into state and whose finish callback emits TimerElapsed. OnDispose cancels the
 * timer and restores 60, so a later OnCreate starts from the full count.
 */
package com.sysavik.delivery.courier.location.ui

import com.sysavik.delivery.courier.core.presentation.timer.CountDownTimer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.location.ui.model.LocationScreenEvent
import com.sysavik.delivery.courier.location.ui.model.LocationScreenSideEffect

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
internal class LocationSendingErrorViewModel @Inject constructor() :
    BaseViewModel<Long, LocationScreenSideEffect, LocationScreenEvent>(
        ScreenState(isLoading = false, data = 60L), null
    ) {
    // Counts down 60 seconds, publishing the remaining time and signalling when it runs out
    private val locationSendingErrorTimer = CountDownTimer(
        60L, { seconds ->
            updateState { ScreenState(isLoading = false, data = seconds) }
        }, {
            // Posted as a side effect, which the screen turns into its TimerElapsed navigation
            // event.
            postSideEffectNow(LocationScreenSideEffect.TimerElapsed)
        }
    )

    override fun handleEvent(event: LocationScreenEvent) {
        when (event) {
            LocationScreenEvent.OnCreate -> {
                locationSendingErrorTimer.start()
            }

            // The reset to 60 makes the screen show the full count again if it is shown a second
            // time.
            LocationScreenEvent.OnDispose -> {
                locationSendingErrorTimer.cancel()
                updateState {
                    ScreenState(isLoading = false, data = 60L)
                }
            }
        }
    }

    /**
     * Cancels the timer here as well, in case the view model is cleared without an OnDispose
     * event.
     */
    override fun onCleared() {
        locationSendingErrorTimer.cancel()
        super.onCleared()
    }
}
