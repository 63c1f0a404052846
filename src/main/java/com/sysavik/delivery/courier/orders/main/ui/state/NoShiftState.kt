/*
 * Shows the orders screen state for when no shift is active. It is a full-size, scrollable empty
 * state with an icon, a title, a body and a button labelled with a schedule string. The button's
 * click is forwarded to the caller.
 */
package com.sysavik.delivery.courier.orders.main.ui.state

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.state.DsEmptyState

@Composable
fun NoShiftState(
    onButtonClick: () -> Unit
) {
    // verticalScroll keeps the content reachable when it is taller than the screen. The test tag
    // lets UI tests find this state.
    DsEmptyState(
        iconRes = R.drawable.ic_relax_outline,
        modifier = Modifier
            .fillMaxSize()
            .testTag("OrdersScreen_NoActiveShiftState")
            .verticalScroll(rememberScrollState()),
        title = stringResource(id = R.string.orders__no_shift__title),
        message = stringResource(id = R.string.orders__no_shift__body),
        buttonText = stringResource(id = R.string.slots__schedule),
        onButtonClick = onButtonClick
    )
}
