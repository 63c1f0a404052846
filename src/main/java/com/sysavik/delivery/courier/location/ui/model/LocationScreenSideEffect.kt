/*
 * Side effect type, a ScreenSideEffect, whose only case is a singleton for the elapsed timer.
 */
package com.sysavik.delivery.courier.location.ui.model

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface LocationScreenSideEffect : ScreenSideEffect {
    data object TimerElapsed : LocationScreenSideEffect
}
