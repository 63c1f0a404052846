/*
 * One-off BDUI screen effects, typed as ScreenSideEffect: retry loading or show a copied-info
 * snackbar.
 */
package com.sysavik.delivery.courier.bdui.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

internal sealed interface BDUIScreenSideEffect : ScreenSideEffect {
    data object RetryLoading : BDUIScreenSideEffect

    data object ShowInfoCopiedSnackbar : BDUIScreenSideEffect
}
