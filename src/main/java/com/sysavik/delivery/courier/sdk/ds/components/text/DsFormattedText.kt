/*
 * Renders two Compose text variants, each built as an AnnotatedString and passed to material Text.
 * The first joins a primary and a secondary string with a space and gives the secondary part a
 * smaller, lower-emphasis span style. The second puts a bullet and two tabs before the text,
 * inside a paragraph style with a first-line and a continuation indent.
 */
package com.sysavik.delivery.courier.sdk.ds.components.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.sysavik.delivery.courier.sdk.ds.theme.DsFontFamily
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
public fun DsBodyFormattedText(
        text: String,
        additionalText: String,
        modifier: Modifier = Modifier,
        textAlignment: TextAlign = TextAlign.Start,
        maxLines: Int = Int.MAX_VALUE,
        textOverflow: TextOverflow = TextOverflow.Visible
) {
    // This span overrides only color, size, weight, family and letter spacing of the trailing
    // part; every other attribute comes from the body1 style passed to Text below.
    val additionalTextStyle = SpanStyle(
            color = LocalDsColors.current.onSurface.medium,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = DsFontFamily.SysavikSans,
            letterSpacing = 0.25.sp
    )
    val annotatedString = buildAnnotatedString {
        append(text)
        // The separator space is appended outside withStyle, so it takes the base style; with an
        // empty additionalText the result still ends in this space.
        append(" ")
        withStyle(additionalTextStyle) {
            append(additionalText)
        }
    }

    Text(
            text = annotatedString,
            modifier = modifier,
            color = LocalDsColors.current.onSurface.high,
            textAlign = textAlignment,
            overflow = textOverflow,
            maxLines = maxLines,
            style = LocalDsTypography.current.body1.copy(textIndent = null)
    )
}

@Composable
public fun DsMarkedText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalDsTypography.current.body1,
    textAlign: TextAlign = TextAlign.Start,
    color: Color,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible
) {
    // The first line, where the bullet sits, starts 8.sp in, and wrapped lines start 24.sp in, so
    // continuation lines sit deeper than the bullet.
    val indentStyle = ParagraphStyle(textIndent = TextIndent(8.sp, 24.sp))

    val textIndentedText = buildAnnotatedString {
        withStyle(indentStyle) {
            append("\u2022")
            // The text engine sets the width of these tabs, not TextIndent.
            append("\t\t")
            append(text)
        }
    }

    Text(
        text = textIndentedText,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}
