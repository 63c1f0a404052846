/*
 * Draws a full-width linear progress bar tinted with the style's color over the theme's outline
 * track color, then any caller content below it, stacked in a column with 16dp gaps.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.card.progress.style.DsProgressStyle
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsLinearProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsProgressComponent(
    progress: Float,
    style: DsProgressStyle,
    content: @Composable (() -> Unit)? = null
) {
    // The 16dp spacing goes only between children, so with null content the column holds just the
    // bar and adds no trailing gap.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        DsLinearProgressIndicator(
            progress = progress,
            color = style.color,
            trackColor = LocalDsColors.current.onSurface.outline,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        )
        content?.invoke()
    }
}
