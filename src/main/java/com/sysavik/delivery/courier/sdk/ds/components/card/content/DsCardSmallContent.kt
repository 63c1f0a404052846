/*
 * Lays out the content of a small card: a title caption on top, then a row holding an optional
 * leading icon and the body, with an optional trailing action area beside the whole column. Four
 * overloads turn different inputs into the same slots: plain text, text with a clickable icon
 * button, custom content with a location button, or custom content with an optional extra slot.
 * Every overload delegates to DsCardSmallContentImpl, which owns the layout.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.content

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.DsRoundButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Suppress(
    "FunctionNaming",
)
@Composable
internal fun DsCardSmallContent(
    title: String,
    text: String,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    bottomContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // bottomContent fills the actions slot, which the implementation draws to the right of the
    // text column in the outer row rather than below it. The text is wrapped in Body1Text as the
    // content lambda.
    DsCardSmallContentImpl(
        title = title,
        modifier = modifier,
        iconRes = iconRes,
        actions = bottomContent,
        content = {
            Body1Text(
                text = text,
            )
        },
    )
}

@Suppress(
    "FunctionNaming",
)
@Composable
internal fun DsCardSmallContent(
    title: String,
    text: String,
    @DrawableRes iconRes: Int,
    onIconClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The icon becomes a trailing round button rather than the leading icon, so iconRes is
    // deliberately passed as null here. The text uses plain Text tinted high instead of
    // Body1Text.
    DsCardSmallContentImpl(
        title = title,
        modifier = modifier,
        iconRes = null,
        actions = {
            DsRoundButton(
                iconRes = iconRes,
                onClick = onIconClick,
            )
        },
        content = {
            Text(
                text = text,
                color = LocalDsColors.current.onSurface.high,
            )
        },
    )
}

@Suppress(
    "FunctionNaming",
)
@Composable
internal fun DsCardSmallContent(
    title: String,
    content: @Composable () -> Unit,
    onIconClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Works like the icon-button overload, but the trailing button always shows the location
    // outline drawable, and the caller supplies the content instead of a string.
    DsCardSmallContentImpl(
        title = title,
        modifier = modifier,
        iconRes = null,
        actions = {
            DsRoundButton(
                iconRes = R.drawable.ic_location_outline,
                onClick = onIconClick,
            )
        },
        content = content,
    )
}

@Suppress(
    "FunctionNaming",
)
@Composable
internal fun DsCardSmallContent(
    title: String,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    bottomContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // iconRes falls back to its null default, so no leading icon is drawn. If bottomContent is
    // null, the column sits alone in the row.
    DsCardSmallContentImpl(
        title = title,
        modifier = modifier,
        actions = bottomContent,
        content = content,
    )
}

@Suppress(
    "FunctionNaming",
)
@Composable
internal fun DsCardSmallContentImpl(
    title: String,
    content: @Composable () -> Unit,
    modifier: Modifier,
    @DrawableRes iconRes: Int? = null,
    actions: (@Composable RowScope.() -> Unit)?,
) {
    // The outer row places the text column and the actions side by side, 16 dp apart and centred
    // vertically.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the column all width left after the actions are measured. The actions
        // keep their own size, and a long title wraps instead of pushing them off the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is capped at five lines and stretched to the column width.
            CaptionText(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = LocalDsColors.current.onSurface.strong,
                maxLines = 5,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When present, the icon is decorative, with a null contentDescription. It sits 8
                // dp before the content and is centred with it.
                if (iconRes != null) {
                    Icon(
                        painter = painterResource(iconRes),
                        tint = LocalDsColors.current.onSurface.medium,
                        contentDescription = null,
                    )
                }

                content()
            }
        }

        if (actions != null) {
            actions()
        }
    }
}
