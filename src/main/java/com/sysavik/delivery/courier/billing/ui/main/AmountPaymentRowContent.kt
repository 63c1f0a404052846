/*
 * Formats the shift amount with formatPayment, passing true as its third argument, and picks the
 * text color from the sign of the same amount.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.ext.formatPayment
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Content which displays the shift's income amount, colored by its sign.
 */
internal fun AmountPaymentRowContent(incomes: ShiftIncomes): @Composable RowScope.() -> Unit = {
    Body2Text(
        text = formatPayment(LocalContext.current, incomes.amount, true),
        color = if (incomes.amount >= 0) {
            // Zero counts as non-negative, so an amount of 0 gets the success color, just like
            // positive amounts.
            LocalDsColors.current.success.onSurface
        } else {
            // Only strictly negative amounts, such as -150, reach the error color.
            LocalDsColors.current.error.onSurface
        },
    )
}
