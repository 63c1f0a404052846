/*
 * Shows a side effect's message in the scaffold snackbar, launching in the composition scope so
 * invoke returns without waiting for the snackbar to be dismissed.
 */
package com.sysavik.delivery.courier.orders.details.ui

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowSnackbarSideEffectHandler(
    private val scaffoldState: ScaffoldState,
    private val coroutineScope: CoroutineScope
) : suspend (CoroutineScope, OrderDetailsScreenSideEffect) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, effect: OrderDetailsScreenSideEffect) {
        // The bare cast smart-casts effect for the lines below.
        effect as OrderDetailsScreenSideEffect.ShowSnackbar
        coroutineScope.launch {
            scaffoldState.snackbarHostState.showSnackbar(
                effect.message
            )
        }
    }

}
