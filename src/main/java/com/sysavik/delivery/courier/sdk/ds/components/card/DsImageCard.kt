/*
 * Builds a list-style card with a 56 dp image at the start, the title and caption in the middle
 * and an optional note and progress bar, by filling the slots of DsCardDefaultContent inside
 * DsEmptyCardBox. Whether onClick is null decides two things together: the card's elevation and
 * whether a trailing arrow slot is passed at all.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardDefaultContent
import com.sysavik.delivery.courier.sdk.ds.components.card.progress.DsProgressComponent
import com.sysavik.delivery.courier.sdk.ds.components.card.progress.style.DsProgressStyle
import com.sysavik.delivery.courier.sdk.ds.components.image.DsAsyncImage
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

/**
 * Card with an image, a title, an optional caption, note and progress.
 * Clickable cards get elevation and a trailing icon.
 */
@Composable
public fun DsImageCard(
    title: String,
    imageUrl: String,
    modifier: Modifier,
    caption: String? = null,
    note: String? = null,
    progress: Float? = null,
    progressStyle: DsProgressStyle = DsProgressStyle.Success,
    onClick: (() -> Unit)? = null,
) {
    // The same onClick is passed to the box, so the whole card surface handles the tap rather than
    // the arrow icon alone.
    DsEmptyCardBox(
        modifier = modifier,
        elevation = when (onClick) {
            // A card without a click handler stays flat at 0 dp, so elevation signals that the
            // card can be tapped.
            null -> 0.dp
            else -> DsDefaultCardElevation
        },
        onClick = onClick,
    ) { DsCardDefaultContent(
        headline = { Body1Text(text = title) },
        body = {
            CaptionText(
                text = caption.orEmpty(),
                color = LocalDsColors.current.onSurface.medium,
            )
        },
        overline = {
            note?.let {
                // Only a non-null note is shown, bottom-aligned and in the same medium onSurface
                // color as the caption; the body slot, by contrast, always draws a caption and
                // uses an empty string when caption is null.
                CaptionText(
                    modifier = Modifier.align(Alignment.Bottom),
                    text = it,
                    color = LocalDsColors.current.onSurface.medium,
                )
            }
        },
        startSlot = {
            DsAsyncImage(
                modifier = Modifier
                    .size(56.dp)
                    .clip(LocalDsShapes.current.small),
                model = imageUrl,
            )
        },
        endSlot = if (onClick != null) {
            {
                // With a null contentDescription the arrow is decorative and accessibility
                // services do not announce it.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                )
            }
        } else {
            // A null endSlot passes no trailing slot at all, rather than an empty lambda.
            null
        },
        bottomSlot = {
            progress?.let {
                // The progress bar is drawn only when progress is non-null, and progressStyle
                // takes effect only then; for example, progress = 0.5f with the default Success
                // style draws it, while null leaves the bottom slot empty.
                DsProgressComponent(
                    progress = progress,
                    style = progressStyle,
                )
            }
        },
    ) }
}
