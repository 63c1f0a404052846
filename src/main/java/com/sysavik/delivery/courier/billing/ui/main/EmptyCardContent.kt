/*
 * Shared composable lambda that renders the EmptyCard placeholder when invoked.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.runtime.Composable

internal typealias EmptyCardContent = @Composable () -> Unit

internal val emptyCardContent: EmptyCardContent = { EmptyCard() }
