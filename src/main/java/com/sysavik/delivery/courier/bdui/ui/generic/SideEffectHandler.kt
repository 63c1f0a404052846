package com.sysavik.delivery.courier.bdui.ui.generic

import kotlinx.coroutines.CoroutineScope

/**
 * Reaction of a BDUI screen to one side effect, run in the screen's side-effect collector.
 */
internal typealias SideEffectHandler<T> = suspend CoroutineScope.(T) -> Unit
