package com.sysavik.delivery.courier.core.ui.components

import com.sysavik.delivery.courier.core.ui.viewModel.BaseModelSideEffect

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Dispatches each side effect to the handler registered for its exact class; unknown ones are ignored.
private class SideEffectCollector<T>(
    private val errorSideEffectHandler: Map<KClass<out BaseModelSideEffect>, suspend CoroutineScope.(BaseModelSideEffect) -> Unit>,
    private val scope: CoroutineScope
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values that are not BaseModelSideEffect throw ClassCastException here.
        val effect = value as BaseModelSideEffect
        // The lookup uses the runtime class, so a handler keyed by a supertype never matches its
        // subclasses.
        val handler = errorSideEffectHandler[effect::class]
        if (handler != null) {
            scope.handler(effect)
        }
    }
}
