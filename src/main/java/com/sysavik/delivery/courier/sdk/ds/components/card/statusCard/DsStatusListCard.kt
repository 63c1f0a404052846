/*
 * Provides the parts of a status list: a card container with a transparent fill and a 1dp
 * outline-colored border, a row with an icon, primary text and optional secondary text colored by
 * a style, and a 1dp outline-colored divider. Callers place item rows and dividers inside the
 * card's content slot. The card and the divider take their padding from the DsPaddings values
 * passed in.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.statusCard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.card.statusCard.style.DsStatusItemCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * The vertical padding comes before height and background, so it adds empty space above and below
 * the line while only the 1dp strip is filled.
 */
@Composable
fun DsStatusCardDivider(
    modifier: Modifier = Modifier,
    paddings: DsPaddings,
) {
    Spacer(
        modifier = modifier
            .padding(vertical = paddings.verticalPadding)
            .fillMaxWidth()
            .height(1.dp)
            .background(LocalDsColors.current.onSurface.outline, RectangleShape)
    )
}

@Composable
fun DsStatusItemCard(
    primaryText: String,
    secondaryText: String?,
    style: DsStatusItemCardStyle
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = style.iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = style.iconColor
        )
        // Weight 1f makes the primary text take all the width left after the 24dp icon, the gaps
        // and any secondary text, which pushes the secondary text to the right edge.
        Body1Text(
            text = primaryText,
            modifier = Modifier.weight(1f),
            color = style.primaryTextColor
        )
        // With null secondary text only two children remain, so the row has one 16dp gap instead
        // of two.
        secondaryText?.let {
            Body2Text(
                text = it,
                color = style.secondaryTextColor
            )
        }
    }
}

@Composable
fun DsStatusListCard(
    modifier: Modifier = Modifier,
    paddings: DsPaddings,
    spacing: DsSpacing,
    content: @Composable () -> Unit
) {
    DsEmptyCardColumn(
        modifier = modifier,
        paddings = paddings,
        spacing = spacing,
        color = Color.Transparent,
        stroke = BorderStroke(width = 1.dp, color = LocalDsColors.current.onSurface.outline),
        content = { content() }
    )
}
