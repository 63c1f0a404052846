/*
 * Renders a notification card by wrapping a title row, a markdown body, an optional lead icon and
 * an optional "more" label in a card box and the shared default card layout. Whether onClick is
 * non-null decides both the card's elevation and whether the bottom label appears, so a
 * non-clickable card is flat and has no label. The helpers read colors and typography from the
 * design-system composition locals.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.badge.DsBadge
import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardDefaultContent
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.text.DsMarkdownText
import com.sysavik.delivery.courier.sdk.ds.components.text.LabelText
import com.sysavik.delivery.courier.sdk.ds.markdown.ImmutableMarkdownText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

/**
 * A null subtitle or iconRes drops that element entirely; onLinkClick goes only to the markdown
 * body.
 */
@Composable
fun DsNotificationCard(
    title: String,
    text: ImmutableMarkdownText,
    modifier: Modifier,
    subtitle: String?,
    iconRes: Int? = null,
    badge: Boolean = false,
    onClick: (() -> Unit)? = null,
    onLinkClick: ((String) -> Unit)? = null
) {
    // Only a card with an onClick gets DsDefaultCardElevation; without one it gets 0.dp and
    // renders flat.
    DsEmptyCardBox(
        modifier = modifier,
        elevation = if (onClick != null) DsDefaultCardElevation else 0.dp,
        onClick = onClick
    ) {
        // Each slot lambda is built only when its input exists, so iconRes = null gives startSlot
        // = null, and endSlot is always null here.
        DsCardDefaultContent(
            headline = { DsNotificationCardTitle(title, badge, subtitle) },
            body = {
                DsMarkdownText(
                    text,
                    style = LocalDsTypography.current.body2,
                    color = LocalDsColors.current.onSurface.strong,
                    spacing = DsSpacing.Zero,
                    onLinkClick = onLinkClick
                )
            },
            startSlot = if (iconRes != null) {
                { DsNotificationCardLeadIcon(iconRes) }
            } else null,
            endSlot = null,
            bottomSlot = if (onClick != null) {{ DsNotificationCardBottomButton() }} else null
        )
    }
}

@Composable
private fun DsNotificationCardTitle(
    title: String,
    badge: Boolean,
    subtitle: String?
) {
    // The title's weight(1f) takes the width left beside the badge and subtitle, which keep their
    // natural sizes, with 8.dp gaps between children.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (badge) {
            // The badge is aligned to the row top with 8.dp top padding rather than centred, so it
            // stays beside the first title line when the title wraps to as many as three lines.
            DsBadge(modifier = Modifier.padding(top = 8.dp).align(Alignment.Top))
        }
        ButtonText(
            text = title,
            textAlign = TextAlign.Start,
            maxLines = 3,
            color = LocalDsColors.current.onSurface.high,
            modifier = Modifier.weight(1f)
        )
        // The subtitle is also top-aligned, end-aligned and capped at two lines.
        if (subtitle != null) {
            CaptionText(
                text = subtitle,
                modifier = Modifier.align(Alignment.Top),
                textAlign = TextAlign.End,
                color = LocalDsColors.current.onSurface.medium,
                maxLines = 2
            )
        }
    }
}

/**
 * The label has no click handler of its own.
 */
@Composable
internal fun DsNotificationCardBottomButton() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Aligned to the end of a full-width column, the label sits at the card's trailing edge.
        LabelText(
            modifier = Modifier.align(Alignment.End),
            text = stringResource(id = R.string.button_more),
            color = LocalDsColors.current.surface.invert
        )
    }
}

@Composable
private fun RowScope.DsNotificationCardLeadIcon(iconRes: Int) {
    // With contentDescription null, accessibility services treat the icon as decorative; it is
    // fixed at 24.dp and top-aligned.
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .align(Alignment.Top),
        tint = LocalDsColors.current.onSurface.medium,
    )
}
