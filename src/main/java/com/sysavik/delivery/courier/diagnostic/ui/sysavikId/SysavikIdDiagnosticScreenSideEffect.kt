/*
 * Side effects this screen's model sends to the UI, such as a request to show the error snackbar.
 */
package com.sysavik.delivery.courier.diagnostic.ui.sysavikId

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface SysavikIdDiagnosticScreenSideEffect : ScreenSideEffect {
    data object ShowErrorSnackbar : SysavikIdDiagnosticScreenSideEffect
}
