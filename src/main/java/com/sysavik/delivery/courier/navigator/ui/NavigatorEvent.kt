/*
 * These are the user actions that NavigatorScreen posts to the view model, one for each of its
 * three callbacks.
 */
package com.sysavik.delivery.courier.navigator.ui

import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi

sealed interface NavigatorEvent {
    data class OnItemClick(val selectorUi: SelectorUi<NavigatorUi>) : NavigatorEvent
    data object RememberCheckboxClicked : NavigatorEvent
    data object SelectButtonClicked : NavigatorEvent
}
