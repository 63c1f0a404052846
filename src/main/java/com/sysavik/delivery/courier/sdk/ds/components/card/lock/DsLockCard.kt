/*
 * Draws a clickable card with a title, a description and a trailing 24 dp icon, and takes all of
 * its colours and the icon from a DsLockCardStyle. DsClickableRippleContainer handles clicks and
 * the enabled flag, and DsCard inside it lays out the three slots with the given paddings, shape
 * and modifier.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.lock

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.card.DsCard
import com.sysavik.delivery.courier.sdk.ds.components.card.lock.style.DsLockCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.container.DsClickableRippleContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text

/**
 * The enabled flag only reaches the click container and does not change any colour. A locked look
 * comes from passing DsLockCardStyle.Lock, not from setting enabled to false.
 */
@Composable
fun DsLockCard(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    style: DsLockCardStyle,
    padding: DsPaddings = DsPaddings.Large,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    DsClickableRippleContainer(
        onClick = onClick,
        enabled = enabled,
        shape = shape
    ) {
        // The same shape goes to both the card and the container around it, so their outlines
        // match. The caller's modifier is applied to the card, not to the container.
        DsCard(
            title = {
                Body1Text(
                    text = title,
                    color = style.getPrimaryContentColor()
                )
            },
            content = {
                Body2Text(
                    text = description,
                    color = style.getSecondaryContentColor()
                )
            },
            trailing = {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(style.getIconRes()),
                    contentDescription = null,
                    tint = style.getSecondaryContentColor()
                )
            },
            shape = shape,
            paddings = padding,
            modifier = modifier
        )
    }
}
