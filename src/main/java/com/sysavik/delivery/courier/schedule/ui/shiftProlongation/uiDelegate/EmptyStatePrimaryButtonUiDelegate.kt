/*
 * Draws a full-width main button with a fixed string resource label and passes its clicks to the
 * callback given in the constructor. Unlike the extend button, it takes no enabled state.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation.uiDelegate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

class EmptyStatePrimaryButtonUiDelegate(val onClick: () -> Unit) :
    UiDelegate {

    @Composable
    override fun Content() {
        DsMainButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.button_evid),
        )
    }
}
