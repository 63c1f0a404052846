/*
 * Renders notice cards in Compose. Each of the three public DsNoticeCard overloads only chooses
 * which body, title, subtitle and callbacks to pass into DsNoticeCardImpl, which holds all of the
 * layout. The impl provides the style's content color to everything below it, wraps the card in
 * DsEmptyCardBox with large paddings and the style's background color, and hands the slots to
 * DsCardDefaultContent. Those slots are a leading style icon and an optional trailing close or
 * navigate icon. A separate private builder makes a titled column whose body comes from a
 * StateFlow of UiDelegate.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.notice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBox
import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardDefaultContent
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardNavigateIcon
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.style.DsNoticeCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.DsMarkdownText
import com.sysavik.delivery.courier.sdk.ds.components.text.H5Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.markdown.ImmutableMarkdownText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

import kotlinx.coroutines.flow.StateFlow

/**
 * Component of informational card.
 * @param style setting of theme color.
 */
@Suppress("FunctionName")
@Composable
fun DsNoticeCard(
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    style: DsNoticeCardStyle,
    elevation: Dp = 0.dp
) {
    // This overload lets the caller supply any column content, and it turns off the title,
    // subtitle, close and click options.
    DsNoticeCardImpl(
        content = content,
        modifier = modifier,
        title = null,
        subtitle = null,
        style = style,
        elevation = elevation,
        onClose = null,
        onClick = null
    )
}

/**
 * Component of the informational card.
 * @param style setting of theme color.
 * @param text text of the block in the card.
 */
@Suppress("FunctionName")
@Composable
fun DsNoticeCard(
    text: String,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    style: DsNoticeCardStyle = DsNoticeCardStyle.Neutral,
    elevation: Dp = 0.dp,
    onClick: (() -> Unit)? = null
) {
    // The body color falls back to style.contentColor only when LocalContentColor holds no value.
    // Inside the impl the provider has already set it to that same color, unless something nested
    // in between overrides it.
    DsNoticeCardImpl(
        content = {
            Body2Text(
                text = text,
                color = LocalContentColor.current ?: style.contentColor
            )
        },
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        style = style,
        elevation = elevation,
        onClose = null,
        onClick = onClick
    )
}

/**
 * Component of the informational card.
 * @param style setting of theme color.
 * @param text text of the block in the card. Supports markdown ([ImmutableMarkdownText]).
 */
@Suppress("FunctionName")
@Composable
fun DsNoticeCard(
    message: ImmutableMarkdownText,
    modifier: Modifier = Modifier,
    title: String? = null,
    style: DsNoticeCardStyle,
    elevation: Dp = 0.dp,
    onDismissRequest: (() -> Unit)? = null
) {
    // onDismissRequest is passed as onClose, so a non-null value shows the close icon. onClick is
    // fixed to null, so this card never gets the navigate icon or a click handler.
    DsNoticeCardImpl(
        content = {
            DsMarkdownText(
                text = message,
                style = LocalDsTypography.current.body2,
                color = LocalContentColor.current ?: style.contentColor
            )
        },
        modifier = modifier,
        title = title,
        subtitle = null,
        style = style,
        elevation = elevation,
        onClose = onDismissRequest,
        onClick = null
    )
}


/**
 * The shared body for every public overload. Callers decide which of title, subtitle, onClose and
 * onClick are set.
 */
@Suppress("FunctionName")
@Composable
private fun DsNoticeCardImpl(
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    style: DsNoticeCardStyle,
    elevation: Dp = 0.dp,
    onClose: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // Any nested content that reads LocalContentColor receives the style's content color. This
    // keeps the text in the content lambdas in step with the icon tints.
    CompositionLocalProvider(LocalContentColor provides style.contentColor) {
        // onClick is handed to the card box itself, so the whole card is the click target. The
        // navigate icon below is only a visual cue.
        DsEmptyCardBox(
            modifier = modifier,
            paddings = DsPaddings.Large,
            color = style.backgroundColor,
            elevation = elevation,
            onClick = onClick,
        ) { DsCardDefaultContent(
            headline = title,
            content = content,
            subhead = subtitle,
            isTextColors = true,
            startSlot = {
                Icon(
                    painter = painterResource(id = style.leadIconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Top),
                    tint = style.contentColor
                )
            },
            endSlot = when {
                // onClose is checked before onClick, so if both were set the close icon would win.
                // The public overloads never pass both; for example the text overload always
                // passes onClose = null.
                onClose != null -> {
                    {
                        // CloseIcon is an extension on RowScope, so this lambda relies on endSlot
                        // running in a row.
                        CloseIcon(
                            color = style.contentColor,
                            onClose = onClose
                        )
                    }
                }

                // This branch is reached only when onClick is set and onClose is null. It shows a
                // navigate arrow, which marks the card as clickable.
                onClick != null -> {
                    {
                        // This call is given only a tint and no click handler; clicks are handled
                        // by the card box.
                        DsCardNavigateIcon(
                            tint = style.contentColor
                        )
                    }
                }

                else -> null
            },
            bottomSlot = null,
        ) }
    }
}

/**
 * Draws a 24dp close icon aligned to the top of its row. A tap calls onClose without a ripple
 * effect.
 */
@Suppress("FunctionName")
@Composable
private fun RowScope.CloseIcon(
    color: Color,
    onClose: () -> Unit
) {
    // contentDescription is null, so this icon has no label for accessibility services.
    Icon(
        painter = painterResource(id = R.drawable.ic_close_outline),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .align(Alignment.Top)
            .clickableNoRipple { onClose() },
        tint = color
    )
}

/**
 * Builds a row-scoped lambda for a padded column with 16dp vertical spacing. The column shows a
 * title and then whatever content the UiDelegate flow currently holds.
 */
private fun noticeListContent(
    title: String,
    flow: StateFlow<UiDelegate>?
): @Composable RowScope.() -> Unit = {

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is always shown, even when flow is null.
        H5Text(
            text = title
        )
        // collectAsState starts from the StateFlow's current value and recomposes this column each
        // time the flow emits. If flow is null, the chain stops and only the title is drawn.
        flow
            ?.collectAsState()
            ?.value
            ?.Content()
    }


}
