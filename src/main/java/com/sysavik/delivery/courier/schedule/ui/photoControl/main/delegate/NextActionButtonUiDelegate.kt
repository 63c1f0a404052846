/*
 * Draws the main button as a full-width button that shows buttonText and calls the supplied
 * onClick on tap.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

class NextActionButtonUiDelegate(
    val buttonText: String,
    val onClick: () -> Unit
) : PrimaryButtonUiDelegate {

    @Composable
    override fun Content() {
        // enabled is not passed, so DsMainButton's own default applies.
        DsMainButton(
            text = buttonText,
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
