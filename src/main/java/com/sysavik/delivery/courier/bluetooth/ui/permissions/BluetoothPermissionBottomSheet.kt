/*
 * Shows a bottom sheet that asks for Bluetooth permissions and runs the request when its button is
 * tapped. The permission list depends on the OS level, and rememberMultiplePermissionsState tracks
 * the request. A remembered requested flag decides whether a tap opens the system dialog or the
 * app settings screen. When the result callback runs, a broadcast is sent and the sheet is popped
 * from the view model's navigator.
 */
package com.sysavik.delivery.courier.bluetooth.ui.permissions

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.sysavik.delivery.courier.core.extensions.sendActionBroadcast
import com.sysavik.delivery.courier.core.permissions.ui.PermissionRequestAllGrantedCallback
import com.sysavik.delivery.courier.core.presentation.openApplicationSettings

@Suppress("TwoWayBinding")
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun BluetoothPermissionBottomSheet(
    model: BluetoothPermissionViewModel = hiltViewModel()
) {
    val context = LocalContext.current

    fun onPermissionGranted() {
        context.sendActionBroadcast(
            "com.sysavik.delivery.courier.ActionPermissionGranted"
        )

        model.navigator.pop()
    }

    // BLUETOOTH and BLUETOOTH_ADMIN are always requested; on API 31 (S) and later the three newer
    // Bluetooth permissions are added, so the list has either two or five entries.
    val permissions = buildList {
        add(android.Manifest.permission.BLUETOOTH)
        add(android.Manifest.permission.BLUETOOTH_ADMIN)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            add(android.Manifest.permission.BLUETOOTH_ADVERTISE)
            add(android.Manifest.permission.BLUETOOTH_CONNECT)
            add(android.Manifest.permission.BLUETOOTH_SCAN)
        }
    }

    val permissionsState = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = PermissionRequestAllGrantedCallback {
            onPermissionGranted()
        }
    )

    // Starts false, so the first tap always launches the system dialog; remember keeps the flag
    // across recompositions but not across activity recreation.
    var requested by remember { mutableStateOf(false) }

    fun requestPermission() {
        // Once a request has been made and the system no longer reports that a rationale is due,
        // the dialog cannot appear again, so the user is sent to app settings instead.
        if (requested && !permissionsState.shouldShowRationale) {
            context.openApplicationSettings()
        } else {
            requested = true
            permissionsState.launchMultiplePermissionRequest()
        }
    }

    BluetoothPermissionBottomSheetContent(onClick = ::requestPermission)
}
