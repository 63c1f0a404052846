/*
 * Builds a box-scoped composable showing the formatted amount in a large card with a title and
 * click action.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardLargeContent
import com.sysavik.delivery.courier.sdk.ds.ext.formatPayment

internal typealias PaymentCardContent = @Composable BoxScope.() -> Unit

/**
 * Context comes from LocalContext inside the lambda, so it is resolved during composition rather
 * than passed in by the caller.
 */
internal fun paymentCardContent(amount: Int, title: String, onClick: () -> Unit): PaymentCardContent = {
    val payment = formatPayment(LocalContext.current, amount, false)
    DsCardLargeContent(text = payment, title = title, onClick = onClick)
}
