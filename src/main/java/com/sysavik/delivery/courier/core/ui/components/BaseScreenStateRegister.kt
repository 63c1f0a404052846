/*
 * Wires a screen composable to its view model. It runs startup and lifecycle callbacks, collects
 * the model's side effects, shows error snackbars, and can add back handling and a broadcast
 * receiver. Every public overload ends in BaseScreenStateRegisterImpl and passes it a content
 * lambda that registers the screen side-effect collector. Error side effects are collected only
 * when a SnackbarHostState is supplied. The broadcast overloads register their receiver before
 * delegating and unregister it when the screen leaves composition.
 */
package com.sysavik.delivery.courier.core.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.compose.BackHandler
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.extensions.sendActionBroadcast
import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.viewModel.BaseModelSideEffect
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Side effects are dispatched through a map keyed by exact runtime class. A side effect whose
 * class has no key is dropped, and a null map registers no screen collector at all.
 */
@Composable
fun <DATA, SIDE_EFFECT : ScreenSideEffect, EVENT : Any> BaseScreenStateRegister(
    model: BaseViewModel<DATA, SIDE_EFFECT, EVENT>,
    onSideEffect: Map<KClass<out SIDE_EFFECT>, suspend CoroutineScope.(SIDE_EFFECT) -> Unit>? = null,
    state: SnackbarHostState? = null,
    showExitFromTheApplicationSnackbar: Boolean = false,
    snackbarDuration: SnackbarDuration = SnackbarDuration.Short,
    onBack: (() -> Unit)? = null,
    onStartup: () -> Unit = {},
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onStop: () -> Unit = {},
) {
    // The content lambda is composed inside the implementation after the error handler, so the
    // screen collector sits alongside the error collector.
    BaseScreenStateRegisterImpl(
        model = model,
        content = {
            onSideEffect?.let {
                RegisterScreenSideEffectHandler(model, it, state)
            }
        },
        state = state,
        showExitFromTheApplicationSnackbar = showExitFromTheApplicationSnackbar,
        snackbarDuration = snackbarDuration,
        onBack = onBack,
        onStartup = onStartup,
        onStart = onStart,
        onResume = onResume,
        onStop = onStop
    )
}

/**
 * Every screen side effect goes to the single onSideEffect lambda whatever its class. The exit
 * snackbar is always off here, and onStartup has no default.
 */
@Composable
fun BaseScreenStateRegister(
    model: BaseViewModel<*, *, *>,
    onSideEffect: suspend CoroutineScope.(ScreenSideEffect) -> Unit,
    state: SnackbarHostState? = null,
    snackbarDuration: SnackbarDuration = SnackbarDuration.Short,
    onBack: (() -> Unit)? = null,
    onStartup: () -> Unit,
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onStop: () -> Unit = {},
) {
    BaseScreenStateRegisterImpl(
        model = model,
        content = {
            RegisterScreenSideEffectHandler(model.sideEffectFlow, onSideEffect, state)
        },
        state = state,
        showExitFromTheApplicationSnackbar = false,
        snackbarDuration = snackbarDuration,
        onBack = onBack,
        onStartup = onStartup,
        onStart = onStart,
        onResume = onResume,
        onStop = onStop
    )
}

/**
 * Call order matters here: one-shot startup, then lifecycle callbacks, the error collector, the
 * caller's content, the optional back handler, and last the exit-confirmation handler.
 */
@Composable
fun BaseScreenStateRegisterImpl(
    model: BaseViewModel<*, *, *>,
    content: @Composable () -> Unit,
    state: SnackbarHostState? = null,
    showExitFromTheApplicationSnackbar: Boolean = false,
    snackbarDuration: SnackbarDuration = SnackbarDuration.Short,
    onBack: (() -> Unit)? = null,
    onStartup: () -> Unit = {},
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onStop: () -> Unit = {},
) {
    // Keyed on Unit, so this runs once each time the composable enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        onStartup()
    }
    // Unlike onStartup, this fires on every ON_START of the lifecycle owner, for example each time
    // the screen returns from the background.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        onStart()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        onResume()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        onStop()
    }
    // Without a snackbar host state, the model's error side effects are not collected by this
    // screen at all.
    state?.let { RegisterErrorSideEffectHandler(model, it, snackbarDuration) }
    content()
    // Если onBackPress в действии не нужен, то передаем null и используется стандартное поведение
    onBack?.let {
        BackHandler(onBack = it)
    }
    // Both this and onBack register back callbacks. The dispatcher gives priority to the one added
    // last, which is the exit handler when both are present.
    if (showExitFromTheApplicationSnackbar && state != null) {
        InitExitFromApplication(state)
    }
}

/**
 * @param onBroadcast реакция на пришедший из системы в виде BroadCast интент
 */
@Composable
fun <DATA, SIDE_EFFECT : ScreenSideEffect, EVENT : Any> BaseScreenStateRegister(
    model: BaseViewModel<DATA, SIDE_EFFECT, EVENT>,
    actions: Array<String>,
    onBroadcast: (Context, Intent) -> Unit,
    onSideEffect: Map<KClass<out SIDE_EFFECT>, suspend CoroutineScope.(SIDE_EFFECT) -> Unit>? = null,
    state: SnackbarHostState? = null,
    showExitFromTheApplicationSnackbar: Boolean = false,
    snackbarDuration: SnackbarDuration = SnackbarDuration.Short,
    onBack: (() -> Unit)? = null,
    onStartup: () -> Unit = {},
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onStop: () -> Unit = {},
) {
    // Registered before the implementation, so the receiver is in place even if a startup callback
    // triggers a broadcast.
    RegisterDisposableEffectHandler(actions, onBroadcast)
    BaseScreenStateRegisterImpl(
        model = model,
        content = {
            onSideEffect?.let {
                RegisterScreenSideEffectHandler(model, it, state)
            }
        },
        state = state,
        showExitFromTheApplicationSnackbar = showExitFromTheApplicationSnackbar,
        snackbarDuration = snackbarDuration,
        onBack = onBack,
        onStartup = onStartup,
        onStart = onStart,
        onResume = onResume,
        onStop = onStop
    )
}

/**
 * This overload always passes onBack = null. Back presses therefore get the default behaviour, or
 * the exit-confirmation handler when showExitFromTheApplicationSnackbar is true and state is
 * non-null.
 */
@Composable
fun BaseScreenStateRegister(
    model: BaseViewModel<*, *, *>,
    actions: Array<String>,
    onBroadcast: (Context, Intent) -> Unit,
    onSideEffect: suspend CoroutineScope.(ScreenSideEffect) -> Unit,
    state: SnackbarHostState?,
    showExitFromTheApplicationSnackbar: Boolean,
    snackbarDuration: SnackbarDuration = SnackbarDuration.Short,
    onStartup: () -> Unit,
    onStart: () -> Unit,
    onResume: () -> Unit = {},
    onStop: () -> Unit = {},
) {
    RegisterDisposableEffectHandler(actions, onBroadcast)
    BaseScreenStateRegisterImpl(
        model = model,
        content = {
            RegisterScreenSideEffectHandler(model.sideEffectFlow, onSideEffect, state)
        },
        state = state,
        showExitFromTheApplicationSnackbar = showExitFromTheApplicationSnackbar,
        snackbarDuration = snackbarDuration,
        onBack = null,
        onStartup = onStartup,
        onStart = onStart,
        onResume = onResume,
        onStop = onStop
    )
}

/**
 * Two-step exit. The first back press sets the flag, which restarts the keyed effect and shows the
 * snackbar. A second press while the flag is still true finishes the activity.
 */
@Composable
fun InitExitFromApplication(
    state: SnackbarHostState
) {
    val exitFromTheApplicationSnackBarState = remember {
        mutableStateOf(false)
    }
    // Read during composition because stringResource is composable and cannot be called inside the
    // coroutine below.
    val exitFromTheApplicationString = stringResource(id = R.string.exit_message)
    val activity = LocalContext.current.getActivity()
    val scope = rememberCoroutineScope()
    // Повторное нажатие "назад" во время показа предупреждения закрывает приложение
    BackHandler {
        if (exitFromTheApplicationSnackBarState.value) {
            // If the context yields no activity, the second press does nothing.
            activity?.finish()
        } else {
            exitFromTheApplicationSnackBarState.value = true
        }
    }
    // Keyed on the flag, so the effect restarts on each change. Only the true value shows the
    // snackbar.
    LaunchedEffect(exitFromTheApplicationSnackBarState.value) {
        if (exitFromTheApplicationSnackBarState.value) {
            // The snackbar runs in the remembered scope, so it is not tied to this effect's
            // restart and is cancelled only when the composable leaves composition.
            scope.launch {
                state.showSnackbar(exitFromTheApplicationString)
                // showSnackbar suspends until the snackbar is dismissed or times out. Resetting
                // the flag only then means a second press while the message is on screen exits,
                // and a later press starts over.
                exitFromTheApplicationSnackBarState.value = false
            }
        }
    }
}

@Composable
fun RegisterDisposableEffectHandler(
    actions: Array<String>,
    onBroadcast: (context: Context, intent: Intent) -> Unit
) {
    val context = LocalContext.current
    // A new receiver object is built on every recomposition, but the Unit-keyed effect captures
    // only the first one. Registration and unregistration therefore use the same instance, and
    // later onBroadcast values are not picked up.
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcast(context, intent)
        }
    }
    DisposableEffect(Unit) {
        // With an empty actions array the filter matches nothing and the receiver is never called.
        val intentFilter = IntentFilter().apply { actions.forEach { addAction(it) } }
        ContextCompat.registerReceiver(
            context,
            broadcastReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        onDispose {
            // Runs when the composable leaves composition, pairing with the registration above.
            context.unregisterReceiver(broadcastReceiver)
        }
    }
}

/**
 * Maps the model's common error side effects to snackbars or app-wide broadcasts. Lookup is by
 * exact class, so unlisted subclasses are ignored.
 */
@Composable
fun <DATA, SIDE_EFFECT : ScreenSideEffect, EVENT : Any> RegisterErrorSideEffectHandler(
    model: BaseViewModel<DATA, SIDE_EFFECT, EVENT>,
    state: SnackbarHostState,
    snackbarDuration: SnackbarDuration
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val onSideEffect =
        mapOf<KClass<out BaseModelSideEffect>, suspend CoroutineScope.(BaseModelSideEffect) -> Unit>(
            BaseModelSideEffect.ShowNoInternetConnection::class to {
                // Snackbars are launched in the remembered scope rather than awaited, so
                // collection keeps taking new errors while a snackbar is showing.
                coroutineScope.launch {
                    showNoInternetSnackbar(
                        snackbarHostState = state,
                        context = context,
                        errorSnackbarDuration = snackbarDuration
                    )
                }
            },
            BaseModelSideEffect.ShowServerError::class to {
                coroutineScope.launch {
                    showServerErrorSnackbar(
                        snackbarHostState = state,
                        context = context,
                        errorSnackbarDuration = snackbarDuration
                    )
                }
            },
            BaseModelSideEffect.ShowError::class to { uiEffect ->
                uiEffect as BaseModelSideEffect.ShowError
                coroutineScope.launch {
                    showErrorSnackbar(
                        state = state,
                        sideEffect = uiEffect,
                        duration = snackbarDuration
                    )
                }
            },
            BaseModelSideEffect.ProcessUnauthorizedError::class to {
                // Broadcast instead of snackbar, handing unauthorized errors to whichever receiver
                // listens for this action.
                context.sendActionBroadcast("com.sysavik.delivery.courier.UNAUTHORIZED")
            },
            BaseModelSideEffect.ProcessWorkDisabledError::class to {
                context.sendActionBroadcast("com.sysavik.delivery.courier.COURIER_WORK_DISABLED")
            }
        )
    // Unlike screen side effects, errors are collected without repeatOnLifecycle, so collection
    // runs whenever the composable is in composition, even when the lifecycle is stopped.
    LaunchedEffect(Unit) {
        // Uses the handler map from the first composition, since the Unit-keyed effect is not
        // restarted when the map is rebuilt.
        model.errorHandingSideEffectFlow.collect { sideEffect ->
            onSideEffect[sideEffect::class]?.invoke(this, sideEffect)
        }
    }
}

/**
 * Forwards the model's side-effect flow to the map-based overload.
 */
@Composable
fun <SIDE_EFFECT : ScreenSideEffect> RegisterScreenSideEffectHandler(
    model: BaseViewModel<*, SIDE_EFFECT, *>,
    onSideEffect: Map<KClass<out SIDE_EFFECT>, suspend CoroutineScope.(SIDE_EFFECT) -> Unit>,
    state: SnackbarHostState? = null
) {
    RegisterScreenSideEffectHandler(model.sideEffectFlow, onSideEffect, state)
}

@Composable
fun RegisterScreenSideEffectHandler(
    sideEffectFlow: Flow<ScreenSideEffect>,
    onSideEffect: suspend CoroutineScope.(ScreenSideEffect) -> Unit,
    state: SnackbarHostState? = null
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow, so passing a different flow cancels the old collection and starts a new
    // one.
    LaunchedEffect(sideEffectFlow) {
        // Collection is cancelled when the lifecycle drops below STARTED and restarted from
        // scratch when it reaches STARTED again.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Every emission goes to onSideEffect, with the repeatOnLifecycle block's scope as the
            // receiver.
            sideEffectFlow.collect { sideEffect ->
                onSideEffect(this, sideEffect)
            }
        }
    }
}

@Composable
fun <SIDE_EFFECT : ScreenSideEffect> RegisterScreenSideEffectHandler(
    sideEffectFlow: Flow<SIDE_EFFECT>,
    onSideEffect: Map<KClass<out SIDE_EFFECT>, suspend CoroutineScope.(SIDE_EFFECT) -> Unit>,
    state: SnackbarHostState? = null
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(sideEffectFlow) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // An emission whose exact class is not a key in the map is silently skipped.
            sideEffectFlow.collect { sideEffect ->
                onSideEffect[sideEffect::class]?.invoke(this, sideEffect)
            }
        }
    }
}

/**
 * Joins two resources into two sentences, each ending in a period, giving the form "first.
 * second.".
 */
fun noInternetConnectionMessage(context: Context): String =
    "${context.getString(R.string.connectivity_error__network_error)}. " +
        "${context.getString(R.string.connectivity_error__check_internet_connection_and_retry)}."

/**
 * Same format as the no-connection message, built from the server-error and try-again-later
 * resources.
 */
fun serverErrorMessage(context: Context): String =
    "${context.getString(R.string.connectivity_error__server_error)}. " +
        "${context.getString(R.string.connectivity_error__try_again_later)}."
