/*
 * Draws the photo-control screen's main button as a full-width, disabled button with no text
 * argument.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

class CheckingButtonUiDelegate : PrimaryButtonUiDelegate {

    @Composable
    override fun Content() {
        // Disabled plus an empty onClick means taps do nothing; the button only holds its place in
        // the layout.
        DsMainButton(
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
        )
    }
}
