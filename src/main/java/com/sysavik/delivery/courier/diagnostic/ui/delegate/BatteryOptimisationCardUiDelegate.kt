/*
 * A diagnostic card that opens the system prompt asking to exempt this app from battery
 * optimisation.
 */
package com.sysavik.delivery.courier.diagnostic.ui.delegate

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R

internal class BatteryOptimisationCardUiDelegate : DiagnosticCardUiDelegate() {
    @Composable
    override fun Content() {
        val context = LocalContext.current
        val title = stringResource(R.string.diagnostic__battery)
        // Keyed on context, the same click lambda survives recompositions and is rebuilt only when
        // the context changes.
        val onClick = remember(context) {
            {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                // The action reads its target app from a package: URI in the intent data, built
                // here from the application's package name.
                intent.data = Uri.parse("package:${context.applicationContext.packageName}")
                context.startActivity(intent)
            }
        }
        BaseDiagnosticCard(
            title = title,
            onClick = onClick,
        )
    }
}
