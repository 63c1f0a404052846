/*
 * Renders the Bluetooth permission prompt as a design-system bottom sheet with an attention icon
 * and localized title, message and button text, passing button taps to the caller's onClick and
 * holding no state of its own.
 */
package com.sysavik.delivery.courier.bluetooth.ui.permissions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.state.DsBottomSheetState

@Composable
internal fun BluetoothPermissionBottomSheetContent(onClick: () -> Unit) {
    DsBottomSheetState(
        modifier = Modifier,
        icon = R.drawable.ic_attention_outline,
        title = stringResource(id = R.string.bluetooth_permission_title),
        content = stringResource(id = R.string.bluetooth_permission_message),
        buttonText = stringResource(id = R.string.bluetooth_allow),
        onClick = onClick
    )
}
