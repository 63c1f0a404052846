/*
 * Shows a card with a title and a signed whole-number change, coloured by its sign. Layout and
 * shape are left to DsCard, and padding defaults to medium with square corners.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsTrendDeltaCard(
    title: String,
    delta: Int,
    modifier: Modifier,
    paddings: DsPaddings = DsPaddings.Medium,
    shape: Shape = RectangleShape,
) {
    // A delta of zero or more gets an explicit plus and the success colour, while a negative one
    // keeps Kotlin's own minus sign and gets the error colour, so 5 shows "+5", 0 shows "+0" and
    // -3 shows "-3".
    DsCard(
        title = { Body1Text(title, Modifier.fillMaxWidth()) },
        trailing = {
            Body2Text(
                text = if (delta >= 0) "+$delta" else "$delta",
                color = if (delta >= 0) LocalDsColors.current.success.onSurface else LocalDsColors.current.error.onSurface,
            )
        },
        modifier = modifier,
        paddings = paddings,
        shape = shape,
    )
}
