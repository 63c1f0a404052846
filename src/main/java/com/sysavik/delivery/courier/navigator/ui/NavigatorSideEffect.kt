/*
 * These are the view-model effects that NavigatorScreen registers handlers for.
 */
package com.sysavik.delivery.courier.navigator.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface NavigatorSideEffect : ScreenSideEffect {
    data object ShowErrorSnackbar : NavigatorSideEffect
}
