/*
 * Wraps content in a centred Box that is clipped to the given shape and made clickable through
 * clickableRipple. enabled is passed straight to that modifier.
 */
package com.sysavik.delivery.courier.sdk.ds.components.container

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import com.sysavik.delivery.courier.sdk.ds.ext.clickableRipple

@Composable
fun DsClickableRippleContainer(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    content: @Composable BoxScope.() -> Unit,
) {
    // Clipping is applied before clickableRipple, so anything that modifier draws is cut to the
    // shape rather than to the rectangular bounds.
    Box(
        modifier = modifier
            .clip(shape = shape)
            .clickableRipple(onClick = onClick, enabled = enabled),
        contentAlignment = Alignment.Center,
        content = content,
    )
}
