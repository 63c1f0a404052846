/*
 * Defines a sealed, closed set of screen side effects, so a when over it can be exhaustive: four
 * payload-free data objects and ShowError carrying message text.
 */
package com.sysavik.delivery.courier.core.ui.viewModel

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface BaseModelSideEffect : ScreenSideEffect {
    data object ProcessWorkDisabledError : BaseModelSideEffect
    data object ProcessUnauthorizedError : BaseModelSideEffect
    data object ShowServerError : BaseModelSideEffect
    data object ShowNoInternetConnection : BaseModelSideEffect
    data class ShowError(val message: String) : BaseModelSideEffect
}
