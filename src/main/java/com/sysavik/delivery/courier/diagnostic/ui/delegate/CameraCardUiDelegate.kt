/*
 * A diagnostic card that requests the camera permission when clicked. A granted result runs the
 * supplied callback. Any denial opens this app's details page in system settings, where the
 * permission can be changed by hand.
 */
package com.sysavik.delivery.courier.diagnostic.ui.delegate

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.sysavik.delivery.courier.R

internal class CameraCardUiDelegate(
    private val onRequestedAction: () -> Unit
) : DiagnosticCardUiDelegate() {
    @SuppressLint("NewApi")
    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    override fun Content() {
        // The property is copied to a local so it can serve as a remember key and be captured by
        // the result lambda.
        val onRequestedAction = onRequestedAction
        val context = LocalContext.current
        // Rebuilt only when the callback or context changes. It is handed to
        // rememberPermissionState as the handler for each request outcome.
        val onPermissionResult = remember(onRequestedAction, context) {
            { isGranted: Boolean ->
                if (isGranted) {
                    onRequestedAction()
                } else {
                    try {
                        context.startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.parse("package:" + context.applicationContext.packageName)
                                // NEW_TASK lets the start succeed even when the context is not an
                                // Activity.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        )
                    } catch (e: ActivityNotFoundException) {
                        // No settings screen available to grant the permission from
                    }
                }
            }
        }
        // Tracks the camera permission; launchPermissionRequest shows the system dialog and passes
        // the answer to onPermissionResult.
        val cameraPermissionState = rememberPermissionState(
            Manifest.permission.CAMERA,
            onPermissionResult = onPermissionResult
        )
        BaseDiagnosticCard(
            title = stringResource(id = R.string.diagnostic__camera),
            onClick = remember(cameraPermissionState) {
                {
                    cameraPermissionState.launchPermissionRequest()
                }
            }
        )
    }
}
