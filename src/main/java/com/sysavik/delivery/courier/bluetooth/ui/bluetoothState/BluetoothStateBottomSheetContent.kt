/*
 * Renders the Bluetooth-disabled sheet with an icon, a title, a message and one enable button. The
 * button's click is passed to the caller.
 */
package com.sysavik.delivery.courier.bluetooth.ui.bluetoothState

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.state.DsBottomSheetState

@Composable
internal fun BluetoothStateBottomSheetContent(
    onPrimaryButtonClick: () -> Unit
) {
    // The texts come from string resources, so they follow the device locale.
    DsBottomSheetState(
        Modifier,
        R.drawable.ic_bluetooth_outline,
        title = stringResource(R.string.bluetooth_disabled_title),
        content = stringResource(R.string.bluetooth_disabled_message),
        buttonText = stringResource(R.string.bluetooth_enable),
        onClick = onPrimaryButtonClick
    )
}
