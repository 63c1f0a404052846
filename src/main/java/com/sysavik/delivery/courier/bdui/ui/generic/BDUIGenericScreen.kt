/*
 * Composable that wires a BDUIGenericViewModel into BDUIContent, posting lifecycle events to the
 * model and turning one side effect into a snackbar. OnCreate is posted once when the screen
 * enters composition, and OnStart is posted through BaseScreenStateRegister. The scaffold state
 * created here is also handed to BDUIContent, so the handler shows its snackbar into that
 * scaffold's host.
 */
package com.sysavik.delivery.courier.bdui.ui.generic

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenEvent
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenSideEffect
import com.sysavik.delivery.courier.bdui.ui.RegisterDisposableEffectHandler
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import kotlinx.coroutines.launch

@Composable
internal fun BDUIGenericScreen(
    viewModel: BDUIGenericViewModel,
    screenName: String
) {
    val scope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()

    // The Unit key keeps recomposition from restarting this effect, so OnCreate is posted again
    // only if the screen leaves and re-enters composition.
    LaunchedEffect(key1 = Unit) {
        viewModel.postEvent(BDUIScreenEvent.OnCreate)
    }

    BaseScreenStateRegister(
        model = viewModel,
        onStart = {
            viewModel.postEvent(BDUIScreenEvent.OnStart)
        }
    )

    RegisterDisposableEffectHandler(model = viewModel)

    val context = LocalContext.current
    val snackbarHostState = scaffoldState.snackbarHostState
    // Shows the "info copied" snackbar in the screen scope, independent of the handler's own coroutine
    val sideEffectHandler: SideEffectHandler<BDUIScreenSideEffect> = remember(scope, snackbarHostState, context) {
        { _ ->
            scope.launch {
                // The side effect value is ignored, so every such event shows the same text.
                snackbarHostState.showSnackbar(context.getString(R.string.info_copied))
            }
        }
    }

    // Side effects are matched by their KClass, and ShowInfoCopiedSnackbar is the only one given a
    // handler here.
    BDUIContent(
        title = screenName,
        model = viewModel,
        sideEffectHandlers = mapOf(
            BDUIScreenSideEffect.ShowInfoCopiedSnackbar::class to sideEffectHandler
        ),
        scaffoldState = scaffoldState
    )
}
