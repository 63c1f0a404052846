/*
 * Wraps a DayItem showing the given text into a deferred composable lambda.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.runtime.Composable

internal typealias DayItemContent = @Composable () -> Unit

internal fun dayItemContent(text: String): DayItemContent = { DayItem(text) }
