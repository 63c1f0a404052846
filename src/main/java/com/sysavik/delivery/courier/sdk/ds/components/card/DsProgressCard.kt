/*
 * Two composable overloads draw a progress card. Each wraps DsCardDefaultContent in DsEmptyCardBox
 * and puts DsProgressComponent in the bottom slot. The short form shows only a headline and the
 * bar. The full form adds a caption overline, a right-aligned label with an optional icon and
 * description, and optional content at the end of the track. It also makes the card clickable. No
 * state is held: everything comes from the parameters on each recomposition.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardDefaultContent
import com.sysavik.delivery.courier.sdk.ds.components.card.progress.DsProgressComponent
import com.sysavik.delivery.courier.sdk.ds.components.card.progress.style.DsProgressStyle
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.text.H6Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Minimal form with no click handling and no text slots apart from the headline. The box fills the
 * width, and DsProgressComponent gets null as its content.
 */
@Composable
fun DsProgressCard(
    title: String?,
    progress: Float,
    style: DsProgressStyle,
    elevation: Dp = 0.dp,
) {
    DsEmptyCardBox(modifier = Modifier.fillMaxWidth(), elevation = elevation) { DsCardDefaultContent(
        headline = title,
        content = null,
        subhead = null,
        isTextColors = true,
        startSlot = null,
        endSlot = null,
        bottomSlot = { DsProgressComponent(progress, style, null) },
    ) }
}

/**
 * progressClick has no default, so callers must pass null explicitly to get a non-clickable card.
 * Unlike the short form, no fillMaxWidth modifier is given to the box.
 */
@Composable
fun DsProgressCard(
    title: String?,
    caption: String?,
    label: String,
    description: String?,
    progress: Float,
    style: DsProgressStyle,
    color: Color,
    labelDecoration: TextDecoration?,
    buttonIcon: (@Composable RowScope.() -> Unit)? = null,
    trackEndContent: (@Composable () -> Unit)? = null,
    progressClick: (() -> Unit)?,
    elevation: Dp = 0.dp,
) {
    // progressClick feeds both the box's onClick and the endSlot choice below, so the arrow and
    // clickability always match. A null caption becomes an empty string, so the overline slot is
    // still composed.
    DsEmptyCardBox(elevation = elevation, onClick = progressClick) { DsCardDefaultContent(
        headline = title,
        overline = { CaptionText(text = caption.orEmpty(), color = LocalDsColors.current.onSurface.medium) },
        isTextColors = true,
        startSlot = null,
        subhead = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The row is aligned to the column's end, so the label and icon sit at the right.
                // spacedBy puts 8dp between them only when the icon is present.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.align(Alignment.End)
                ) {
                    // buttonIcon is a RowScope extension, so it is invoked inside this Row and can
                    // use row-scoped modifiers.
                    if (buttonIcon != null) {
                        buttonIcon()
                    }
                    H6Text(text = label, color = color, decoration = labelDecoration)
                }
                // A null description is still composed as an empty CaptionText rather than
                // skipped.
                CaptionText(
                    text = description.orEmpty(),
                    color = LocalDsColors.current.onSurface.medium,
                    modifier = Modifier.align(Alignment.End)
                )
            }
        },
        // The icon is shown only when the card is clickable.
        endSlot = if (progressClick != null) {
            { Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) }
        } else {
            null
        },
        bottomSlot = {
            DsProgressComponent(
                progress = progress,
                style = style,
                content = trackEndContent
            )
        },
    ) }
}
