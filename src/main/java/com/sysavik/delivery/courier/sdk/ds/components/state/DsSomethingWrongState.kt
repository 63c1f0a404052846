/*
 * Renders an error message as an empty-state screen. A shared builder stacks an optional circled
 * icon, a title and a description of at most three lines. Two wrappers then place caller content
 * relative to that message. The bottom wrapper gives the message all height the content leaves
 * over and lets it scroll, so the content stays pinned to the bottom edge. The top wrapper centres
 * message and content together as one group. Both wrappers pad the caller's modifier by 16dp and
 * separate message and content by 24dp.
 */
package com.sysavik.delivery.courier.sdk.ds.components.state

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H6Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Сообщение об ошибке в формате empty state с контентом внизу.
 *
 * @param title текст заголовка
 * @param description текст описания
 * @param content контент внизу экрана
 * @param modifier [Modifier]
 * @param iconRes размещаемая по центру иконка
 */
@Composable
fun DsSomethingWrongStateBottomExt(
    title: String,
    description: String,
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier,
    @DrawableRes iconRes: Int?,
) {
    // The 16dp padding is added after the caller's modifier, so it lies inside any size or
    // background the caller set.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) lets this box take only the height left after content is measured, which
        // keeps content at the bottom. With reverseScrolling, a message taller than that space
        // starts scrolled to its bottom end, next to the content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(state = rememberScrollState(), reverseScrolling = true),
            contentAlignment = Alignment.TopStart,
        ) {
            // Aligning to Center overrides the box's TopStart alignment, so a message shorter than
            // the box sits in its middle.
            DsSomethingWrongStateImpl(
                title = title,
                description = description,
                iconRes = iconRes,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // Placed last, 24dp below the scrolling box; because the box is weighted, this content
        // gets its height first.
        content()
    }
}

/**
 * Сообщение об ошибке в формате empty state с контентом сверху.
 *
 * @param title текст заголовка
 * @param description текст описания
 * @param content контент под сообщением
 * @param modifier [Modifier]
 * @param iconRes размещаемая по центру иконка
 */
@Composable
fun DsSomethingWrongStateTopExt(
    title: String,
    description: String,
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier,
    @DrawableRes iconRes: Int? = null,
) {
    Box(
        modifier = modifier.padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Message and content form one column centred in the padded box, so spare height is split
        // above and below the pair rather than between them.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DsSomethingWrongStateImpl(
                title = title,
                description = description,
                iconRes = iconRes
            )
            // Follows the message with the column's 24dp gap.
            content()
        }
    }
}

/**
 * Ui в стандартном состоянии ошибки.
 *
 * @param title текст заголовка
 * @param description текст описания
 * @param iconRes размещаемая по центру иконка
 * @param modifier [Modifier]
 */
@Composable
fun DsSomethingWrongStateImpl(
    title: String,
    description: String,
    @DrawableRes iconRes: Int?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon circle is drawn only for a non-null resource. The 24dp spacer below is kept
        // either way, so a message without an icon still starts with a 24dp gap.
        iconRes?.run {
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .background(
                        color = LocalDsColors.current.surface.default,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // A null content description leaves the icon out of accessibility. The 72dp glyph
                // is centred in the 120dp circle, leaving a 24dp margin on each side.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(72.dp)
                        .align(Alignment.Center),
                    tint = LocalDsColors.current.onSurface.disable
                )
            }
        }
        Spacer(modifier = Modifier.size(24.dp))
        H6Text(
            text = title,
        )
        Spacer(modifier = Modifier.size(8.dp))
        // Text past three lines is cut off, while no line limit is passed for the title.
        Body1Text(
            text = description,
            maxLines = 3,
            color = LocalDsColors.current.onSurface.strong
        )
    }
}
