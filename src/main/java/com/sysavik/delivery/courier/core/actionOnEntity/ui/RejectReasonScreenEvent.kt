/*
 * Events the reject-reason sheet posts to its view model: OnCreate at start, a tapped row, or a
 * chosen reason from either button.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.RejectSelectorUi
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi

sealed interface RejectReasonScreenEvent {

    data object OnCreate : RejectReasonScreenEvent
    /**
     * Carries the row built from a reason's code, not the reason itself.
     */
    data class OnItemClick(val selector: SelectorUi<String>) : RejectReasonScreenEvent
    data class SelectButtonClicked(val reason: RejectSelectorUi) : RejectReasonScreenEvent
    data class ButtonItemClicked(val reason: RejectSelectorUi) : RejectReasonScreenEvent
}
