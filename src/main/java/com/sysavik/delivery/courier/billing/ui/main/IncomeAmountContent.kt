/*
 * Builds a row-scoped composable that shows a detail income amount as formatted payment text.
 */
package com.sysavik.delivery.courier.billing.ui.main

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.billing.domain.model.DetailsIncome
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.ext.formatPayment
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal typealias IncomeAmountContent = @Composable RowScope.() -> Unit

/**
 * The color is read from LocalDsColors during composition, so a zero amount gets the success
 * color, while an amount such as -150 gets the error color.
 */
internal fun incomeAmountContent(income: DetailsIncome, context: Context): IncomeAmountContent = {
    val text = formatPayment(context, income.amount, true)
    // Non-negative amounts are shown in the success color, negative ones in the error color
    val color = if (income.amount >= 0) {
        LocalDsColors.current.success.onSurface
    } else {
        LocalDsColors.current.error.onSurface
    }
    Body2Text(text, color = color)
}
