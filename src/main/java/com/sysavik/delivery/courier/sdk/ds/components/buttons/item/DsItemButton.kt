/*
 * Builds full-width, clickable row buttons. The internal overload takes plain text and renders it
 * as body1 in high-emphasis onSurface color, with an optional navigate icon. The public overload
 * takes arbitrary row content and an optional leading slot, but it never shows the icon. Both
 * overloads pass their arguments unchanged to DsItemButtonImpl. That function wraps a Row in a
 * ripple container, paints the surface background, applies the given paddings and spaces the
 * children 16dp apart.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardNavigateIcon
import com.sysavik.delivery.courier.sdk.ds.components.container.DsClickableRippleContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
internal fun DsItemButton(
    text: String,
    modifier: Modifier = Modifier,
    showNavigateIcon: Boolean = false,
    paddings: DsPaddings = DsPaddings.VerticalLarge,
    onClick: () -> Unit
) {
    // The text overload passes a null leading slot, so its row has only the text and, if
    // requested, the icon.
    DsItemButtonImpl(
        modifier = modifier,
        content = {
            DsText(
                text = text,
                style = LocalDsTypography.current.body1,
                color = LocalDsColors.current.onSurface.high
            )
        },
        leading = null,
        showNavigateIcon = showNavigateIcon,
        paddings = paddings,
        onClick = onClick
    )
}

@Composable
fun DsItemButton(
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    leading: (@Composable RowScope.() -> Unit)? = null,
    paddings: DsPaddings = DsPaddings.VerticalLarge,
    onClick: () -> Unit
) {
    // The public overload always passes false here, so only the internal text overload can show
    // the trailing navigate icon.
    DsItemButtonImpl(
        modifier = modifier,
        content = content,
        leading = leading,
        showNavigateIcon = false,
        paddings = paddings,
        onClick = onClick
    )
}

@Composable
private fun DsItemButtonImpl(
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier,
    leading: (@Composable RowScope.() -> Unit)?,
    showNavigateIcon: Boolean,
    paddings: DsPaddings,
    onClick: () -> Unit
) {
    // The caller's modifier goes to the clickable container, not to the inner Row. Size and
    // placement set by the caller therefore apply outside the ripple area's content.
    DsClickableRippleContainer(onClick = onClick, modifier = modifier) {
        // The background is applied before the padding, so the padded area is also filled with the
        // surface color.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalDsColors.current.surface.default, RectangleShape)
                .padding(
                    vertical = paddings.verticalPadding,
                    horizontal = paddings.horizontalPadding
                ),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // leading receives the Row's scope, so anything it emits becomes a direct child of the
            // row. spacedBy inserts gaps only between the children actually emitted. With leading,
            // content and the icon all present, there are two 16dp gaps. With content alone, there
            // are none.
            leading?.invoke(this)

            content()

            // The navigate icon is emitted last, so it sits at the end of the row after the
            // content.
            if (showNavigateIcon) {
                DsCardNavigateIcon()
            }

        }
    }
}
