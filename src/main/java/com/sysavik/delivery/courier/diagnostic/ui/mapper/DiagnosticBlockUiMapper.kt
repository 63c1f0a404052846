/*
 * Turns a domain diagnostic block into the screen model that holds a card delegate and, for one
 * case, details texts and a button. Temporary blocks get a delegate that receives the
 * detail-button callback along with the block. Device or app errors get one delegate per constant,
 * and each delegate is given the callback it needs. Only LOCATION also gets details string
 * resources and a composable primary button that deals with location permissions. The three
 * callbacks are passed on to delegates or to the button and are never called while mapping.
 */
package com.sysavik.delivery.courier.diagnostic.ui.mapper

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Build
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DeviceAppError
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DiagnosticBlock
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.core.presentation.openApplicationSettings
import com.sysavik.delivery.courier.diagnostic.ui.delegate.BatteryOptimisationCardUiDelegate
import com.sysavik.delivery.courier.diagnostic.ui.delegate.CameraCardUiDelegate
import com.sysavik.delivery.courier.diagnostic.ui.delegate.DiagnosticCardUiDelegate
import com.sysavik.delivery.courier.diagnostic.ui.delegate.GPSCardUiDelegate
import com.sysavik.delivery.courier.diagnostic.ui.delegate.LocationCardUiDelegate
import com.sysavik.delivery.courier.diagnostic.ui.delegate.NotificationsCardUiDelegate
import com.sysavik.delivery.courier.diagnostic.ui.delegate.TemporaryBlockCardUiDelegate
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticBlockUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

/**
 * The object implements the four-argument function type, so callers can invoke it like a function
 * or pass it wherever a function of that shape is expected.
 */
object DiagnosticBlockUiMapper :
    (DiagnosticBlock, () -> Unit, () -> Unit, (TemporaryBlock) -> Unit) -> DiagnosticBlockUi {

    /**
     * The opt-in is required by rememberMultiplePermissionsState, which the LOCATION button uses.
     */
    @OptIn(ExperimentalPermissionsApi::class)
    override operator fun invoke(
        diagnosticBlock: DiagnosticBlock,
        onPermissionsGranted: () -> Unit,
        onGeolocationClicked: () -> Unit,
        onDetailButtonClicked: (TemporaryBlock) -> Unit
    ): DiagnosticBlockUi {
        // This when has no else branch and is used as a return value, so it compiles only if these
        // two branches cover every kind of DiagnosticBlock. A new kind of block must get its own
        // branch here.
        return when (diagnosticBlock) {
            is TemporaryBlock -> {
                val cardDelegate = TemporaryBlockCardUiDelegate(diagnosticBlock, onDetailButtonClicked)

                DiagnosticBlockUi(
                    code = diagnosticBlock.code,
                    cardUiDelegate = cardDelegate
                )
            }

            is DeviceAppError -> {
                // One card delegate is chosen for each error constant. Only LOCATION,
                // NOTIFICATIONS and CAMERA receive a callback; GPS and BATTERY_OPTIMISATION are
                // built with no arguments.
                val cardDelegate: DiagnosticCardUiDelegate = when (diagnosticBlock) {
                    DeviceAppError.LOCATION -> LocationCardUiDelegate(onGeolocationClicked)
                    DeviceAppError.GPS -> GPSCardUiDelegate()
                    DeviceAppError.NOTIFICATIONS -> NotificationsCardUiDelegate(onPermissionsGranted)
                    DeviceAppError.CAMERA -> CameraCardUiDelegate(onPermissionsGranted)
                    DeviceAppError.BATTERY_OPTIMISATION -> BatteryOptimisationCardUiDelegate()
                }

                // This second when is a statement rather than a value. Only the LOCATION branch
                // returns early with details content, and every other constant falls through to
                // the plain model at the end.
                when (diagnosticBlock) {
                    DeviceAppError.LOCATION -> {
                        return DiagnosticBlockUi(
                            code = diagnosticBlock.code,
                            cardUiDelegate = cardDelegate,
                            detailsTopBarRes = R.string.diagnostic__location__topbar,
                            detailsTitleRes = R.string.diagnostic__location,
                            detailsMessageRes = R.string.diagnostic__location__message,
                            primaryButton = {
                                val context = LocalContext.current
                                val permissionsList = buildList {
                                    add(ACCESS_FINE_LOCATION)
                                    add(ACCESS_COARSE_LOCATION)
                                    // ACCESS_BACKGROUND_LOCATION exists only from Android Q (API
                                    // 29), so the request list has two permissions below Q and
                                    // three from Q onward.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) add(ACCESS_BACKGROUND_LOCATION)
                                }

                                val state = rememberMultiplePermissionsState(permissionsList) { permissionsResult ->
                                    if (permissionsResult.values.all { it }) {
                                        // The callback runs only if every requested permission is
                                        // granted. For example, on Q+ with fine and coarse granted
                                        // but background denied, app settings are opened instead.
                                        onPermissionsGranted()
                                    } else {
                                        context.openApplicationSettings()
                                    }
                                }
                                val onButtonClickedAction: (() -> Unit) = remember(context, state) {
                                    {
                                        // The click lambda is remembered per context and
                                        // permission state, so recompositions reuse the same
                                        // instance. Because Q+ goes straight to settings, the
                                        // permission result callback above can only be reached
                                        // below Q.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            context.openApplicationSettings()
                                        } else {
                                            state.launchMultiplePermissionRequest()
                                        }
                                    }
                                }

                                // Через "Открыть настройки" тоже обрабатывает только на версии Q+. До этого есть стандартный "Разрешить"
                                DsMainButton(
                                    onClick = onButtonClickedAction,
                                    modifier = Modifier.fillMaxWidth(),
                                    text = stringResource(R.string.diagnostic__button__settings)
                                )
                            }
                        )
                    }

                    // The remaining constants add no details content and reach the plain model
                    // below.
                    DeviceAppError.GPS -> Unit
                    DeviceAppError.NOTIFICATIONS -> Unit
                    DeviceAppError.CAMERA -> Unit
                    DeviceAppError.BATTERY_OPTIMISATION -> Unit
                }

                // This is reached for every error constant except LOCATION, and all details fields
                // keep their null defaults.
                return DiagnosticBlockUi(
                    code = diagnosticBlock.code,
                    cardUiDelegate = cardDelegate
                )
            }
        }
    }
}
