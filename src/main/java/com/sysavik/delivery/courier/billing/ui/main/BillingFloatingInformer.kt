/*
 * Composable content for a box that draws the billing screen from the model and its current
 * period, then overlays the floating informers container for the billing bottom placeholder.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.ui.informer.FloatInformersContainer

private class BillingFloatingInformer(
    private val model: BillingViewModel,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        val periods = model.period
        ScreenContent(
            vm = model,
            period = periods,
        )
        FloatInformersContainer(
            placeholderKey = Informer.PlaceholderKey.BillingFloatBottom,
            modifier = with(scope) { Modifier.align(Alignment.BottomCenter) },
        )
    }
}
