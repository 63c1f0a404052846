/*
 * Draws a checkbox indicator as a 20dp square with 2dp rounded corners. When checked, it is filled
 * with the theme primary colour and shows a tick icon tinted with onPrimary. When unchecked, it is
 * transparent with a 2dp outline in the medium onSurface colour. It has no click handling, so the
 * caller owns both the checked state and any toggling.
 */
package com.sysavik.delivery.courier.sdk.ds.components.checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val shape = RoundedCornerShape(2.dp)
    // Padding comes before requiredSize, so the box is 20dp plus 2dp on each side, 24dp in all.
    // requiredSize keeps the 20dp square even when the parent offers less space.
    val backgroundModifier = modifier
        .padding(2.dp)
        .requiredSize(20.dp)
        .background(color = if (checked) LocalDsColors.current.primary else Color.Transparent, shape = shape)
        .then(
            if (!checked) Modifier.border(
                width = 2.dp,
                brush = SolidColor(LocalDsColors.current.onSurface.medium),
                shape = RoundedCornerShape(2.dp),
            ) else Modifier,
        )
        .clipToBounds()
    Box(
        modifier = backgroundModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Unchecked boxes draw nothing inside, only the outline.
        if (checked) {
            Icon(
                painter = painterResource(id = R.drawable.ic_complete_outline),
                contentDescription = null,
                tint = LocalDsColors.current.onPrimary.high,
            )
        }
    }
}
