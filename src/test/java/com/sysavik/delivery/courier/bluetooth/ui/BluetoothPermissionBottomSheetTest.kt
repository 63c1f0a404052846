/*
 * Renders the bluetooth-permission sheet in a bare ComponentActivity and drives the system
 * permission flow through Robolectric's shadows. Tapping the allow button must request both
 * BLUETOOTH_CONNECT and BLUETOOTH_SCAN. The test then grants those permissions and delivers the
 * activity's result callback itself. After that, the sheet must send the permission-granted
 * broadcast and close, leaving a single entry on the sheet navigator's back stack.
 */
package com.sysavik.delivery.courier.bluetooth.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.bluetooth.ui.permissions.BluetoothPermissionBottomSheet
import com.sysavik.delivery.courier.bluetooth.ui.permissions.BluetoothPermissionViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bluetooth-permission sheet asks for the bluetooth permissions and, once granted, announces it and closes. */
@RunWith(RobolectricTestRunner::class)
class BluetoothPermissionBottomSheetTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun theSheetAsksForTheBluetoothPermissionsAndClosesOnceGranted() {
        val navigator = CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())
        // The sheet is shown before the model is built, so the model starts with the sheet on the
        // back stack that it will later close.
        navigator.show(NavScreenKeys.BottomSheetKeys.BluetoothPermissionBottomSheet)
        val model = BluetoothPermissionViewModel(navigator)
        compose.setContent { SysavikCourierTheme(darkTheme = false) { BluetoothPermissionBottomSheet(model) } }

        compose.onNodeWithText(compose.activity.getString(R.string.bluetooth_allow)).performClick()
        // Lets the click's permission request reach the activity before the shadow is read.
        compose.waitForIdle()
        // The shadow records the last permission request, including its request code, which must
        // be echoed back below.
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT))
        assertTrue(request.requestedPermissions.contains(Manifest.permission.BLUETOOTH_SCAN))

        // The permissions are granted on the application's shadow before the result is delivered,
        // so any permission check made while handling the result finds them granted.
        shadowOf(compose.activity.application).grantPermissions(*request.requestedPermissions)
        compose.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
        )
        // Lets the result's handling run, including the broadcast and the sheet's close, before
        // the checks below.
        compose.waitForIdle()
        val broadcasts = shadowOf(compose.activity.application).broadcastIntents
        assertTrue(broadcasts.any { it.action == "com.sysavik.delivery.courier.ActionPermissionGranted" })
        assertEquals(1, navigator.backStack.size)
    }
}
