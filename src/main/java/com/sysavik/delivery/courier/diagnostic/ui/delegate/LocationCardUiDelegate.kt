/*
 * Shows the location diagnostic card and passes each tap unchanged to the onCardClick callback
 * given to the constructor.
 */
package com.sysavik.delivery.courier.diagnostic.ui.delegate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R

class LocationCardUiDelegate(
    val onCardClick: () -> Unit
) : DiagnosticCardUiDelegate() {

    @Composable
    override fun Content() {
        BaseDiagnosticCard(
            title = stringResource(id = R.string.diagnostic__location),
            onClick = onCardClick
        )
    }
}
