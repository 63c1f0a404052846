/*
 * Draws a full-screen loading overlay: a translucent backdrop that absorbs taps, with a large
 * circular progress indicator stacked above a waiting label in the center. All colors come from
 * LocalDsColors.current, so they follow whichever design-system colors are provided at the call
 * site.
 */
package com.sysavik.delivery.courier.sdk.ds.components.loading.activityIndicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
public fun DsActivityIndicatorTransparent() {
    // The empty click handler consumes touches across the whole screen. The background is the
    // inverted onPrimary color at 70% alpha, so the content underneath stays faintly visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Swallows taps so the content underneath can't be touched while loading
            .clickableNoRipple {}
            .background(
                LocalDsColors.current.onPrimary.invert.copy(alpha = 0.7f),
                RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The Box centers this Column as a whole, while Top arrangement keeps the spinner directly
        // above the label.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The positional 8.dp fills the indicator's third parameter.
            DsCircularProgressIndicator(
                modifier = Modifier.size(72.dp),
                color = LocalDsColors.current.onPrimary.high,
                8.dp
            )
            // Uses the same onPrimary.high color as the spinner, so both stand out against the
            // inverted backdrop.
            Body1Text(
                stringResource(id = R.string.waiting_label),
                color = LocalDsColors.current.onPrimary.high
            )
        }
    }
}
