/*
 * Logs an analytics click for secondary and primary actions, but not tertiary ones, then runs the
 * shared action-on-entity handling.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi

internal suspend fun OrderDetailsViewModel.handleAction(action: ActionUi) {
    // Action types by position: secondary, primary, tertiary
    when (action.type.ordinal) {
        // The match is on ordinal, so reordering the enum constants changes this mapping.
        0 -> analytics.secondaryButtonClicked(code = action.code)
        1 -> analytics.primaryButtonClicked(code = action.code)
        2 -> Unit
        else -> throw NoWhenBranchMatchedException()
    }

    handleActionOnEntity(action = action)
}
