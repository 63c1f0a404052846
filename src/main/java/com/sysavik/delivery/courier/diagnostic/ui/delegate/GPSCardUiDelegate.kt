/*
 * Shows the GPS diagnostic card and sends a tap to openApplicationSettings on the composition's
 * current Context, so this delegate needs no constructor arguments.
 */
package com.sysavik.delivery.courier.diagnostic.ui.delegate

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.presentation.openApplicationSettings

class GPSCardUiDelegate : DiagnosticCardUiDelegate() {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        BaseDiagnosticCard(
            title = stringResource(id = R.string.diagnostic__gps),
            onClick = context::openApplicationSettings
        )
    }
}
