/*
 * Wraps the material Text composable in one function per design-system text role, each of which
 * reads its typography entry from LocalDsTypography and its default color from LocalDsColors at
 * composition time, so both follow whatever theme values are provided above the call site. Each
 * wrapper copies its entry and overrides decoration and shadow before passing it on. H5Text and
 * Score1Text let the caller choose decoration and shadow, and H6Text lets the caller choose
 * decoration only. H7Text, H4Text and DsText clear both, while the remaining wrappers clear
 * decoration but keep the entry's own shadow.
 */
package com.sysavik.delivery.courier.sdk.ds.components.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

/** Shadow drawn under texts that enable it. */
private val DsTextShadow =
    Shadow(
        color = Color.Black.copy(alpha = 0.12f),
        offset = Offset(0f, 6f),
        blurRadius = 8f
    )

/**
 * A composable that displays a text.
 *
 * @param color The color to be applied to this text. Defaults to [LocalDsColors.onSurface.high]
 * @param textAlign How the text should be aligned horizontally. Defaults to [TextAlign.Start].
 * @param modifier The modifier to be applied to this layout.
 */
@Composable
fun H5Text(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible,
    decoration: TextDecoration? = null,
    isShadow: Boolean = false
) {
    // Read on every composition, so a different typography provided higher in the tree changes
    // this text without any change here.
    val style = LocalDsTypography.current.h5
    // Only DsTextShadow can be turned on here, a 12% black shadow drawn 6 px below the glyphs with
    // an 8 px blur, and there is no way to pass a custom shadow.
    val shadow = if (isShadow) DsTextShadow else null
    // Both fields are always overwritten, so a decoration or shadow defined on the h5 entry itself
    // is dropped unless the caller passes it again.
    val textStyle = style.copy(textDecoration = decoration, shadow = shadow)
    // The color argument is passed explicitly, so with default arguments the theme's
    // onSurface.high wins over any color stored in the h5 style; maxLines of Int.MAX_VALUE means
    // no line limit.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = textStyle
    )
}

/**
 * Unlike H5Text, this centers text by default and offers no decoration or shadow options.
 */
@Composable
fun H7Text(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible
) {
    // Clears both decoration and shadow from the h7 entry, so any set in the theme never appears.
    val style = LocalDsTypography.current.h7.copy(textDecoration = null, shadow = null)
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * Defaults to onPrimary.high rather than onSurface.high, so it expects a primary-colored
 * background unless a color is passed.
 */
@Composable
fun H4Text(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = LocalDsColors.current.onPrimary.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible
) {
    // As in H7Text, the h4 entry's decoration and shadow are both discarded.
    val style = LocalDsTypography.current.h4.copy(textDecoration = null, shadow = null)
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * Label text is centered by default and cannot be decorated.
 */
@Composable
fun LabelText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible
) {
    // Only decoration is cleared here, so a shadow defined on the label entry still renders.
    val style = LocalDsTypography.current.label.copy(textDecoration = null)
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * Accepts a decoration, for example underline or strike-through, but no shadow.
 */
@Composable
fun H6Text(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible,
    decoration: TextDecoration? = null
) {
    // A null decoration argument removes any decoration the h6 entry defines rather than keeping
    // it.
    val style = LocalDsTypography.current.h6.copy(textDecoration = decoration, shadow = null)
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * A composable that displays a [body1] text.
 *
 * @param color The color to be applied to this text. Defaults to [LocalDsColors.onSurface.high]
 * @param textAlign How the text should be aligned horizontally. Defaults to [TextAlign.Start].
 * @param modifier The modifier to be applied to this layout.
 */
@Composable
fun Body1Text(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible
) {
    // Keeps the body1 entry's shadow, if any, and removes only its decoration.
    val style = LocalDsTypography.current.body1.copy(textDecoration = null)
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * A composable that displays a [body2] text.
 *
 * @param color The color to be applied to this text. Defaults to [LocalDsColors.onSurface.high]
 * @param textAlign How the text should be aligned horizontally. Defaults to [TextAlign.Start].
 * @param modifier The modifier to be applied to this layout.
 */
@Composable
fun Body2Text(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible
) {
    // Same handling as Body1Text, applied to the body2 entry.
    val style = LocalDsTypography.current.body2.copy(textDecoration = null)
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * A composable that displays a [button] text.
 */
@Composable
fun ButtonText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = LocalDsColors.current.onPrimary.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    // Overflow defaults to Clip, so text that does not fit is cut at the bounds instead of drawn
    // past them.
    val style = LocalDsTypography.current.button.copy(textDecoration = null)

    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * A composable that displays a [caption] text.
 */
@Composable
fun CaptionText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible
) {
    // Caption keeps its theme shadow and drops decoration, like the body wrappers.
    val style = LocalDsTypography.current.caption.copy(textDecoration = null)

    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * General form for callers that supply their own TextStyle, for example a themed entry modified
 * locally.
 */
@Composable
fun DsText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible,
    isSoftWrap: Boolean = true,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // Decoration and shadow on the caller's style are discarded, so effects must be applied some
    // other way.
    val textStyle = style.copy(textDecoration = null, shadow = null)
    // Only this wrapper forwards softWrap and onTextLayout; with isSoftWrap false, text stays on
    // one line and overflow decides what happens past the width.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = isSoftWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        style = textStyle
    )
}

/**
 * Mirrors H5Text on the score1 entry but centers text and uses onPrimary.high by default.
 */
@Composable
fun Score1Text(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = LocalDsColors.current.onPrimary.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible,
    decoration: TextDecoration? = null,
    isShadow: Boolean = false
) {
    val style = LocalDsTypography.current.score1
    // Same fixed shadow as H5Text, so the two stay visually consistent when both enable it.
    val shadow = if (isShadow) DsTextShadow else null
    val textStyle = style.copy(textDecoration = decoration, shadow = shadow)
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = textStyle
    )
}
