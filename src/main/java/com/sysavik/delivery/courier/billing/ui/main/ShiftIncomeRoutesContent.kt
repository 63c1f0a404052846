/*
 * Builds a column-scoped lambda that lists each route of a shift as a card, then an optional
 * minimal-bonus card, then NoDetailsCard when the shift is not completed. Each route card shows
 * the finished time, a plural order count, the route amount and, for completed shifts, a navigate
 * icon.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes
import com.sysavik.delivery.courier.core.extensions.toTimeFormat
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardContent
import com.sysavik.delivery.courier.sdk.ds.ext.formatPayment

internal fun ShiftIncomeRoutesContent(
    incomes: ShiftIncomes,
    onRouteClick: (id: Long?) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    incomes.routes.forEach { income ->
        DsCardContent(
            title = income.finishedTime.toTimeFormat(),
            subtitle = LocalResources.current.getQuantityString(
                R.plurals.orders,
                income.ordersCount,
                income.ordersCount,
            ),
            leadingContent = null,
            content = RouteIncomeRowContent(income),
            trailingContent = CompletedNavigateContent(incomes),
            onClick = remember(incomes, onRouteClick, income) {
                // Keyed on all three inputs, so the same click object is reused across
                // recompositions until the shift, callback or route changes. It still ignores
                // clicks while the shift is incomplete.
                RouteIncomeClickAction(incomes, onRouteClick, income)
            },
        )
    }
    incomes.minimalBonus?.let { amount ->
        DsCardContent(
            title = stringResource(R.string.billing__minimal_payment),
            subtitle = formatPayment(LocalContext.current, amount, false),
        )
    }
    if (!incomes.completed) NoDetailsCard()
}
