/*
 * Shows the error screen for failed location sending with a countdown, and turns the end of that
 * countdown into navigation. The screen composable gets its view model, posts OnCreate at startup
 * and OnDispose when it leaves composition, and passes the TimerElapsed side effect up to the
 * caller as a navigation event. The content composable only renders: it reads the view model's
 * state flow of remaining seconds and feeds it to the timer under a fixed title, description and
 * caption.
 */
package com.sysavik.delivery.courier.location.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.location.ui.model.LocationScreenEvent
import com.sysavik.delivery.courier.location.ui.model.LocationScreenNavEvent
import com.sysavik.delivery.courier.location.ui.model.LocationScreenSideEffect
import com.sysavik.delivery.courier.sdk.ds.components.state.DsSomethingWrongStateTopExt
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.timer.DsTimer

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun LocationSendingErrorScreen(
    onNavEvent: (LocationScreenNavEvent) -> Unit
) {
    val viewModel = hiltViewModel<LocationSendingErrorViewModel>()

    BaseScreenStateRegister(
        model = viewModel,
        onSideEffect = { sideEffect ->
            when (sideEffect) {
                // Each TimerElapsed from the view model is passed up unchanged as a navigation
                // event, so the caller decides where the screen goes next.
                LocationScreenSideEffect.TimerElapsed -> {
                    onNavEvent(LocationScreenNavEvent.TimerElapsed)
                }
            }
        },
        onStartup = { viewModel.postEvent(LocationScreenEvent.OnCreate) }
    )

    LocationSendingErrorScreenContent(stateFlow = viewModel.stateFlow)

    // Keyed on Unit, so it is set up once when the screen enters composition; leaving composition
    // posts OnDispose, which stops the countdown and resets it to 60 seconds.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.postEvent(LocationScreenEvent.OnDispose)
        }
    }
}

@Composable
internal fun LocationSendingErrorScreenContent(
    stateFlow: StateFlow<ScreenState<Long>>
) {
    DsSomethingWrongStateTopExt(
        title = stringResource(R.string.connectivity_error__location_error),
        description = stringResource(R.string.connectivity_error__try_reboot),
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val uiState by stateFlow.collectAsState()

                CaptionText(text = stringResource(R.string.connectivity_error__try_send_again))
                // data is asserted non-null; the view model's states always carry a seconds value,
                // starting at 60, so any other flow passed here must do the same.
                DsTimer(seconds = uiState.data!!)
            }
        },
        modifier = Modifier.fillMaxSize(),
        iconRes = R.drawable.ic_no_gps_outline
    )
}
