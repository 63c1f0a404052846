/*
 * Content builder that, when composed, passes the stored period, inner content and optional
 * navigation-arguments flow to BillingScreen by position, so their order must match that
 * function's parameters.
 */
package com.sysavik.delivery.courier.billing.ui.main

import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.model.DatePeriod

import kotlinx.coroutines.flow.Flow

private class BillingScreenContent(
    private val periods: DatePeriod?,
    private val content: @Composable () -> Unit,
    private val flow: Flow<NavigationArgs.BillingScreenArgs>?,
) : ContentBuilder() {
    @Composable
    override fun invoke() {
        BillingScreen(
            periods, content, flow
        )
    }
}
