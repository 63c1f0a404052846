package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardNavigateIcon

/**
 * Content which displays navigation forward icon if [ShiftIncomes] are completed.
 *
 * @see [ShiftIncomes.completed].
 */
internal fun CompletedNavigateContent(
    incomes: ShiftIncomes,
): @Composable RowScope.() -> Unit = {
    if (incomes.completed) {
        // Nothing is drawn for an incomplete shift, matching the click action, which ignores taps
        // in that case.
        DsCardNavigateIcon()
    }
}
