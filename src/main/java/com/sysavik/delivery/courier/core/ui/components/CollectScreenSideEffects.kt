package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.material.SnackbarHostState

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Подписатся на одноразовые эффекты [ScreenSideEffect].
 *
 * @param sideEffectFlow Поток сайд-эффектов.
 * @param snackbarHostState Состояние Snackbar.
 * @param sideEffectHandler Обработчик с сайд-эффектами для экрана.
 */
suspend inline fun CoroutineScope.collectScreenSideEffects(
    sideEffectFlow: Flow<ScreenSideEffect>,
    snackbarHostState: SnackbarHostState?,
    sideEffectHandler: Map<KClass<out ScreenSideEffect>, suspend CoroutineScope.(ScreenSideEffect) -> Unit>,
) {
    // Dismissing first lets a new effect replace the visible snackbar instead of queueing behind
    // it.
    sideEffectFlow.collect { sideEffect ->
        snackbarHostState?.currentSnackbarData?.dismiss()
        // Lookup uses the exact runtime class, so subclasses of a key don't match. Unmatched
        // effects are dropped.
        sideEffectHandler[sideEffect::class]?.invoke(this, sideEffect)
    }
}
