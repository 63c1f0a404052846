package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Подписатся на одноразовые эффекты [ScreenSideEffect], когда lifecycle в состоянии [Lifecycle.State.STARTED].
 *
 * @param owner [LifecycleOwner] для подписки.
 * @param sideEffectFlow Поток сайд-эффектов.
 * @param snackbarHostState Состояние Snackbar.
 * @param onSideEffect Подписчик.
 */
suspend inline fun <reified E : ScreenSideEffect> observeSideEffects(
    owner: LifecycleOwner,
    sideEffectFlow: Flow<E>,
    snackbarHostState: SnackbarHostState?,
    crossinline onSideEffect: suspend CoroutineScope.(E) -> Unit,
) {
    // Collection is cancelled below STARTED and restarted on return. This call suspends until the
    // lifecycle is DESTROYED.
    owner.lifecycle.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        sideEffectFlow.collect { sideEffect ->
            snackbarHostState?.currentSnackbarData?.dismiss()
            // Runs inside collect, so a suspending handler delays the next effect until it
            // returns.
            onSideEffect(sideEffect)
        }
    }
}
