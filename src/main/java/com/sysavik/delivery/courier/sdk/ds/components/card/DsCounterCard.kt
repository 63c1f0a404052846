/*
 * Renders a tappable card with a title and a one-line caption comparing a count with a total. A
 * ripple container receives the click handler, the enabled flag and the shape, and wraps a DsCard.
 * The caption is built as an annotated string: the count gets button typography and its own color,
 * and the remainder takes the Text's caption style and medium color.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.container.DsClickableRippleContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
fun DsCounterCard(
    title: String,
    count: Int,
    total: Int,
    modifier: Modifier = Modifier,
    paddings: DsPaddings = DsPaddings.Large,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Both the container and the card receive the same shape, so they share one outline.
    DsClickableRippleContainer(
        onClick = onClick,
        enabled = enabled,
        shape = shape,
    ) {
        DsCard(
            title = { Body1Text(title) },
            modifier = modifier,
            paddings = paddings,
            shape = shape,
            content = {
                // Highlights a non-zero count as a success value, e.g. "+3 of 10"
                val text = buildAnnotatedString {
                    withStyle(
                        style = LocalDsTypography.current.button.toSpanStyle().copy(
                            color = if (count == 0) {
                                LocalDsColors.current.onSurface.high
                            } else {
                                LocalDsColors.current.success.onSurface
                            }
                        )
                    ) {
                        append(if (count == 0) "$count" else "+$count")
                    }

                    // This part is outside withStyle, so it falls back to the Text's caption style
                    // and medium color; count 3 with total 10 gives "+3", then the counter_of
                    // string, then "10".
                    append(" ${stringResource(R.string.counter_of)} $total")
                }

                Text(
                    text = text,
                    color = LocalDsColors.current.onSurface.medium,
                    maxLines = 1,
                    style = LocalDsTypography.current.caption,
                )
            },
        )
    }
}
