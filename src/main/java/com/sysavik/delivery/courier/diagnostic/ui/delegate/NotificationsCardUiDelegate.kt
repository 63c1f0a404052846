/*
 * Shows the notifications diagnostic card and routes a tap by the state of the POST_NOTIFICATIONS
 * runtime permission. On API 33 and above, a remembered permission state is built; its result
 * callback runs onRequestedAction on grant and openApplicationSettings on refusal. A tap requests
 * the permission while it is not granted and otherwise calls openApplicationSettings.
 */
package com.sysavik.delivery.courier.diagnostic.ui.delegate

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.presentation.openApplicationSettings

class NotificationsCardUiDelegate(
    val onRequestedAction: () -> Unit
) : DiagnosticCardUiDelegate() {

    @SuppressLint("NewApi")
    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    override fun Content() {
        val context: Context = LocalContext.current
        // Null below API 33 (TIRAMISU), where POST_NOTIFICATIONS is not a runtime permission. The
        // click handler then treats null as nothing to request and calls openApplicationSettings.
        val permissionState: PermissionState? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val requestContext: Context = LocalContext.current
            // Keyed on onRequestedAction and requestContext, so a new callback or Context rebuilds
            // the lambda instead of keeping a stale one.
            val onPermissionResult: (Boolean) -> Unit = remember(onRequestedAction, requestContext) {
                { isGranted ->
                    if (isGranted) {
                        onRequestedAction()
                    } else {
                        requestContext.openApplicationSettings()
                    }
                }
            }
            rememberPermissionState(
                permission = Manifest.permission.POST_NOTIFICATIONS,
                onPermissionResult = onPermissionResult
            )
        } else {
            null
        }

        BaseDiagnosticCard(
            title = stringResource(id = R.string.diagnostic__notifications),
            onClick = {
                if (permissionState != null) {
                    // Ask for the permission while it is missing, otherwise let the user manage it in settings
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // The user's answer arrives later through onPermissionResult, not as a
                        // return value here.
                        permissionState.launchPermissionRequest()
                    } else {
                        context.openApplicationSettings()
                    }
                } else {
                    context.openApplicationSettings()
                }
            }
        )
    }
}
