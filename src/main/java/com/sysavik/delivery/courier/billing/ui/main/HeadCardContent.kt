/*
 * Wraps a HeadCard with amount, title and click callback into a deferred composable lambda.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.runtime.Composable

internal typealias HeadCardContent = @Composable () -> Unit

internal fun headCardContent(amount: Int, title: String, onClick: () -> Unit): HeadCardContent = {
    HeadCard(title, amount, onClick)
}
