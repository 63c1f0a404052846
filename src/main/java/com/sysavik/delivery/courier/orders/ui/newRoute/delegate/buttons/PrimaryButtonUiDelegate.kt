/*
 * Draws one full-width main button whose label comes from the button_evid string resource. A click
 * calls the callback it was given.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

class PrimaryButtonUiDelegate(
    private val onClick: () -> Unit,
) : ButtonsUiDelegate {

    @Composable
    override fun Content() {
        // The label is resolved on each composition, so it follows the current locale.
        DsMainButton(
            text = stringResource(R.string.button_evid),
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
