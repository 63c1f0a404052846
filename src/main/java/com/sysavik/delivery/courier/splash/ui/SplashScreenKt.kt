/*
 * Draws the splash screen: a full-size container bound to the view model's screen-state flow, with
 * the app logo centred on the design-system surface colour. The view-model overload builds the
 * callbacks and hands them to BaseScreenStateRegister, then delegates to the stateless overload.
 * The stateless overload takes only the state flow and scaffold state, so it can be rendered
 * without a view model.
 */
@file:JvmName("SplashScreenKt")

package com.sysavik.delivery.courier.splash.ui

import android.widget.ImageView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
fun SplashScreen(
    model: SplashViewModel,
) {
    // The activity can be null, in which case the exit callback below does nothing.
    val activity = LocalContext.current.getActivity()
    val scaffoldState = rememberScaffoldState()

    val snackbarHostState = scaffoldState.snackbarHostState
    // With Indefinite, snackbars shown through the register stay visible until dismissed or
    // replaced.
    val snackbarDuration = SnackbarDuration.Indefinite

    // Keyed on the activity so the same lambda instance survives recompositions and is rebuilt
    // only when the activity changes.
    val onExit: () -> Unit = remember(activity) {
        { activity?.finish() }
    }

    // Keyed on the model so the register keeps one stable start callback across recompositions.
    val onStart = remember(model) {
        {
            model.postEvent(
                event = SplashScreenEvent.OnStart
            )
        }
    }

    // A back press from the register finishes the activity.
    BaseScreenStateRegister(
        model = model,
        state = snackbarHostState,
        snackbarDuration = snackbarDuration,
        onBack = onExit,
        onStart = onStart
    )

    // The flow itself is passed, not a collected value, so collection happens inside the
    // container.
    val screenState = model.stateFlow

    SplashScreen(
        screenState = screenState,
        scaffoldState = scaffoldState
    )

}

@Composable
fun SplashScreen(
    screenState: StateFlow<ScreenState<Unit>>,
    scaffoldState: ScaffoldState,
) {

    CourierScreenContainer(
        flow = screenState,
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        contentWindowInsets = WindowInsets.safeDrawing,
        backgroundColor = LocalDsColors.current.surface.default
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = LocalDsColors.current.surface.default, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            // The factory runs when the view is created, and there is no update block, so the logo
            // is set once.
            AndroidView(
                factory = { context ->
                    ImageView(context).apply {
                        setImageResource(R.drawable.ic_sysavik_logo)
                    }
                },
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
