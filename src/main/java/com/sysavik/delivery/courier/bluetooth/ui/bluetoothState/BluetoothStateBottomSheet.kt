/*
 * Hosts the Bluetooth-disabled bottom sheet and connects it to BluetoothStateViewModel. Resume and
 * primary button clicks are posted to the model as events. Side effects come back as platform
 * actions. BluetoothEnabled sends an app-wide broadcast. RequestEnableBluetooth opens the system
 * enable dialog.
 */
package com.sysavik.delivery.courier.bluetooth.ui.bluetoothState

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.extensions.sendActionBroadcast
import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun BluetoothStateBottomSheet(
    model: BluetoothStateViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    BaseScreenStateRegister(
        model = model,
        onSideEffect = { sideEffect ->
            if (sideEffect == BluetoothStateScreenSideEffect.BluetoothEnabled) {
                // The broadcast lets other receivers in the app learn that Bluetooth is now
                // enabled.
                context.sendActionBroadcast("com.sysavik.delivery.courier.ActionBluetoothEnabled")
            }
            if (sideEffect == BluetoothStateScreenSideEffect.RequestEnableBluetooth) {
                // Without BLE permissions the request is dropped silently, and the sheet stays
                // shown.
                if (PermissionsHelper.isGrantBlePermissions(context)) {
                    // If no Activity can be found from the context, the enable request is skipped.
                    context.getActivity()
                        ?.startActivity(
                            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        )
                }
            }
        },
        onStartup = {},
        onResume = {
            model.postEvent(BluetoothStateScreenEvent.OnResume)
        },
    )
    BluetoothStateBottomSheetContent(
        onPrimaryButtonClick = { model.postEvent(BluetoothStateScreenEvent.PrimaryButtonClicked) }
    )
}
