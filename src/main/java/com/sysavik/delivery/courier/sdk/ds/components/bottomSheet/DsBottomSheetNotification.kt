/*
 * Builds a notification-style bottom sheet on top of DsBottomSheet. It has a title row that
 * centres the title between a 24 dp spacer and a 24 dp close icon, an optional centred description
 * body and a full-width main button in the footer. The close icon calls onCloseClick without a
 * ripple, and the button calls onButtonClick. DsNotificationBody styles the description and can
 * also be used on its own.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsBottomSheetNotification(
    title: String,
    buttonText: String,
    onButtonClick: () -> Unit,
    onCloseClick: () -> Unit,
    description: String?,
) {
    // A null description gives a null content slot rather than an empty composable lambda.
    DsBottomSheet(
        content = if (description != null) {
            { DsNotificationBody(description) }
        } else {
            null
        },
        title = {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spacer matches the close icon's 24 dp size on the other side, so the title
                // stays centred across the row.
                Spacer(
                    modifier = Modifier.size(24.dp)
                )
                DsBottomSheetDefaultTitle(title = title, textAlign = TextAlign.Center)
                // contentDescription is null, so the close action has no accessibility label.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_outline),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoRipple(onClick = onCloseClick),
                    tint = LocalDsColors.current.onSurface.high
                )
            }
        },
        footer = {
            DsMainButton(
                onClick = onButtonClick,
                text = buttonText,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    )
}

/**
 * fillMaxWidth together with TextAlign.Center centres each line across the full sheet width rather
 * than within the text's own measured width.
 */
@Composable
fun DsNotificationBody(text: String) {
    Body1Text(
        text = text,
        color = LocalDsColors.current.onSurface.strong,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth()
    )
}
