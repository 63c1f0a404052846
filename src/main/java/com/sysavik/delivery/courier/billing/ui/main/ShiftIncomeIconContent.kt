/*
 * Returns a row-scoped lambda that draws the card's leading icon, resolved by getIconRes from the
 * shift's movement type, so each movement type maps to its own icon resource.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes
import com.sysavik.delivery.courier.core.commonUiModel.getIconRes
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardLeadIcon

internal fun ShiftIncomeIconContent(
    incomes: ShiftIncomes,
): @Composable RowScope.() -> Unit = {
    DsCardLeadIcon(
        iconRes = getIconRes(incomes.shift.movementType),
    )
}
