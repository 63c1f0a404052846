/*
 * Draws the update message string as full-width, centered body text in the design system's strong
 * on-surface color.
 */
package com.sysavik.delivery.courier.update.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
internal fun UpdateRecommendedBottomSheetMessage() {
    // fillMaxWidth gives TextAlign.Center the whole available width to center within, and the
    // color comes from LocalDsColors, so it follows whatever design colors the current composition
    // provides.
    Body1Text(
        text = stringResource(id = R.string.update__message__service_available),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        color = LocalDsColors.current.onSurface.strong,
    )
}
