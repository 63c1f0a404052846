package com.sysavik.delivery.courier.sdk.ds.components.card.markedCard

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardLeadIcon
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardRowContent
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardRow
import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardDefaultContent
import com.sysavik.delivery.courier.sdk.ds.components.card.markedCard.style.DsMarkedCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Карточка с полосой в цвете стиля
 *
 * @param enabled Состояние доступности компонента
 * @param title Текст заголовка
 * @param style Определяет цвет полосы слева. Доступные стили перечислены в [DsMarkedCardStyle].
 * @param backgroundColor Цвет фона карточки.
 * @param icon Иконка в лидинге карточки.
 * @param paddings Отступы внутри карточки. Отступ слева равен нулю. Значения по умолчанию смотрите в [DsPaddings].
 * @param elevation Высота тени.
 * @param subtitle Текст описания компонента.
 * @param footer Содержимое футера.
 * @param content Содержимое карточки.
 */
@Composable
fun DsMarkedCard(
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    style: DsMarkedCardStyle = DsMarkedCardStyle.Success,
    backgroundColor: Color = LocalDsColors.current.surface.default,
    @DrawableRes
    icon: Int?,
    paddings: DsPaddings = DsPaddings.Medium,
    enabled: Boolean = true,
    elevation: Dp = 16.dp,
    subtitle: @Composable (RowScope.() -> Unit)? = null,
    footer: @Composable (RowScope.() -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    DsMarkedCardContainer(
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        backgroundColor = backgroundColor,
        onClick = onClick
    ) {
        DsMarker(style, enabled)
        // There is no start padding here. The gap after the marker is the container's default
        // Large spacing.
        DsCardDefaultContent(
            modifier = Modifier
                .padding(vertical = paddings.verticalPadding)
                .padding(end = paddings.horizontalPadding),
            headline = title,
            overline = subtitle?.let { { Row(content = it) } },
            subhead = content,
            isTextColors = enabled,
            startSlot = {
                DsCardLeadIcon(icon)
            },
            endSlot = null,
            bottomSlot = footer?.let { { Row(content = it) } },
        )
    }
}

/**
 * Карточка с полосой в цвете стиля
 *
 * @param enabled Состояние доступности компонента
 * @param style Определяет цвет полосы слева. Доступные стили перечислены в [DsMarkedCardStyle].
 * @param backgroundColor Цвет фона карточки.
 * @param paddings Отступы внутри карточки. Отступ слева равен нулю. Значения по умолчанию смотрите в [DsPaddings].
 * @param elevation Высота тени.
 * @param content Содержимое карточки.
 */
@Composable
fun DsMarkedCard(
    modifier: Modifier = Modifier,
    style: DsMarkedCardStyle,
    backgroundColor: Color,
    paddings: DsPaddings,
    enabled: Boolean = true,
    elevation: Dp,
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    DsMarkedCardContainer(
        modifier = modifier,
        contentSpacing = DsSpacing.Zero,
        enabled = enabled,
        elevation = elevation,
        backgroundColor = backgroundColor,
        onClick = onClick
    ) {
        DsMarker(style, enabled)
        DsEmptyCardRowContent(
            paddings = paddings,
            spacing = DsSpacing.Large,
            vertical = Alignment.CenterVertically,
            color = backgroundColor,
            content = content
        )
    }
}

@Composable
fun DsMarkedCardContainer(
    onClick: () -> Unit,
    modifier: Modifier,
    contentSpacing: DsSpacing = DsSpacing.Large,
    enabled: Boolean,
    backgroundColor: Color,
    elevation: Dp,
    content: @Composable (RowScope.() -> Unit),
) {
    // IntrinsicSize.Min sizes the row to its content's height, so the marker's fillMaxHeight
    // stretches to the card's height rather than to the maximum height allowed.
    DsEmptyCardRow(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        paddings = DsPaddings.Zero,
        spacing = contentSpacing,
        elevation = elevation,
        color = backgroundColor,
        onClick = { if (enabled) onClick() }
    ) {
        // An enabled card uses full opacity. A disabled card reuses the alpha of the theme's
        // disabled onSurface colour, so card content and marker dim together.
        val alpha = if (enabled) {
            1f
        } else {
            LocalDsColors.current.onSurface.disable.alpha
        }
        CompositionLocalProvider(LocalContentAlpha provides alpha) {
            content()
        }
    }
}

@Composable
fun DsMarker(
    style: DsMarkedCardStyle,
    enabled: Boolean
) {
    val markerColor = if (enabled) {
        style.markerColor
    } else {
        // The disabled marker takes its alpha from LocalContentAlpha, which DsMarkedCardContainer
        // sets for its content. Called inside the container, it fades to the same disabled alpha
        // as the rest of the card. Called elsewhere, it uses whatever alpha is in scope there.
        style.markerColor.copy(alpha = LocalContentAlpha.current)
    }
    // An 8 dp strip whose height follows the row.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(8.dp)
            .background(
                color = markerColor,
                shape = RectangleShape
            )
    )
}
