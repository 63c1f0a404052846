/*
 * Draws the main button as a full-width, disabled button labelled with the
 * photo_control__waiting_photo string, so it cannot be pressed.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

class WaitingPhotoButtonUiDelegate : PrimaryButtonUiDelegate {

    @Composable
    override fun Content() {
        DsMainButton(
            text = stringResource(R.string.photo_control__waiting_photo),
            enabled = false,
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
