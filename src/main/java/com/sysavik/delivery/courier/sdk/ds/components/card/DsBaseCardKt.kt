package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

/**
 * DsBaseCard - это базовые Ds-карты официального дизайне, представленными как пустые прямоугольные
 * заметные блоки с фиксированными отступами и параметрами заверлений краев и определнной ёлементации.
 * Они используются дли создания точечный кастомных Ds-карт с определнными в дизайне-системе паддингами,
 * отступами, цветами и эелеваций
 */
val DsDefaultCardElevation = 8.dp

/**
 * Бьзовый [DsEmptyCardBox], используемый для заверления правил Ds-дизайна.
 * По умолчанию использует:
 * - [DsDefaultCardShape] в [shape] (large)
 * - [DsPaddings.ExtraLarge] в [paddings]
 * - [LocalDsColors.surface.default] в [color]
 * - 0.dp в [elevation]
 * - true для [enabled]
 * - никаких onClick
 *
 * @param elevation tonal ~ M3 [elevation]
 * @param enabled -- разрешает обработку [onClick]
 * Используйте как продолжение Ds-левных карт или же для кастомных Блоков дизайне системы
 * Чаще в паре с Box**Content()
 * @see DsEmptyCardColumn
 * @see DsEmptyCardRow
 */
@Composable
fun DsEmptyCardBox(
    modifier: Modifier = Modifier,
    shape: Shape = DsDefaultCardShape,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    color: Color = LocalDsColors.current.surface.default,
    elevation: Dp = 0.dp,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) = DsEmptyCardImpl(shape, color, elevation, null, enabled, modifier, onClick) {
    // The inner content paints the same color as a rectangle. The Material Surface clips its
    // content to shape, so the corners stay rounded. No onClick is passed here, so clicks come
    // only from the outer Surface and respect enabled.
    DsEmptyCardBoxContent(
        paddings = paddings,
        color = color,
        content = content
    )
}

@Composable
fun DsEmptyCardBoxContent(
    modifier: Modifier = Modifier,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    color: Color = LocalDsColors.current.surface.default,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // Standalone use: onClick is applied before background and padding, so the padded area is
    // clickable too. Here there is no enabled flag, so a non-null onClick is always active.
    Box(
        modifier = modifier
            .then(if (onClick != null) Modifier.clickableNoRipple(onClick = onClick) else Modifier)
            .background(color = color, shape = RectangleShape)
            .padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding,
            ),
        content = content,
        contentAlignment = Alignment.TopStart
    )
}

/**
 * Бьзовый [DsEmptyCardColumn], используемый для заверления правил Ds-дизайна.
 * Использует Column под капотом
 * По умолчанию использует:
 * - [DsDefaultCardShape] в [shape] (large)
 * - [DsPaddings.ExtraLarge] в [paddings]
 * - [DsSpacing.Large] в [spacing]
 * - [Alignment.Start] в [horizontal]
 * - [LocalDsColors.surface.default] в [color]
 * - [0.dp] в [elevation]
 * - `null` для [stroke]
 * - `null` для [onClick]
 *
 * @param shape Используйте [DsDefaultCardShape] для соблюдения диз-системы
 * @param paddings See [DsPaddings]
 * @param spacing See [DsSpacing]
 * @param horizontal See [Alignment.Horizontal]
 * @param elevation tonal ~ M3 [elevation]
 * @param enabled -- разрешает обработку [onClick]
 * Используйте как продолжение Ds-левных карт или же для кастомных Блоков дизайне системы
 * Useful to use as a base Card for all DS-Cards
 *
 * Чаще в паре с Column**Content()
 * @see DsEmptyCardBox
 * @see DsEmptyCardRow
 */
@Composable
fun DsEmptyCardColumn(
    modifier: Modifier = Modifier,
    shape: Shape = DsDefaultCardShape,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    spacing: DsSpacing = DsSpacing.Large,
    horizontal: Alignment.Horizontal = Alignment.Start,
    color: Color = LocalDsColors.current.surface.default,
    elevation: Dp = 0.dp,
    stroke: BorderStroke? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) = DsEmptyCardImpl(shape, color, elevation, stroke, enabled, modifier, onClick) {
    // Stroke is passed only to the Surface. The inner column draws just the background and padding
    // inside the border.
    DsEmptyCardColumnContent(
        paddings = paddings,
        spacing = spacing,
        horizontal = horizontal,
        color = color,
        content = content
    )
}

/**
 * Standalone use gives the same layout as DsEmptyCardColumn but without Surface, shape, elevation
 * or stroke. Children are separated by spacing.space, and no gap is added before the first child
 * or after the last.
 */
@Composable
fun DsEmptyCardColumnContent(
    modifier: Modifier = Modifier,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    spacing: DsSpacing = DsSpacing.Large,
    horizontal: Alignment.Horizontal = Alignment.Start,
    color: Color = LocalDsColors.current.surface.default,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) = Column(
    modifier = modifier
        .then(if (onClick != null) Modifier.clickableNoRipple(onClick = onClick) else Modifier)
        .background(color = color, shape = RectangleShape)
        .padding(
            horizontal = paddings.horizontalPadding,
            vertical = paddings.verticalPadding,
        ),
    verticalArrangement = Arrangement.spacedBy(spacing.space),
    horizontalAlignment = horizontal,
    content = content
)

/**
 * Бьзовый DsEmptyCard, используемый для заверления правил Ds-дизайна.
 * - [shape] - Используйте [DsDefaultCardShape] для соблюдения диз-системы
 *
 * @param elevation tonal ~ M3 [elevation]
 * @param enabled -- разрешает обработку [onClick]
 * Используйте как продолжение Ds-левных карт или же для кастомных Блоков дизайне системы
 * @see DsEmptyCardBox
 * @see DsEmptyCardColumn
 * @see DsEmptyCardRow
 */
@Composable
internal fun DsEmptyCardImpl(
    shape: Shape,
    color: Color,
    elevation: Dp,
    stroke: BorderStroke?,
    enabled: Boolean,
    modifier: Modifier,
    onClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // The click is attached only when onClick is non-null and enabled is true, so a disabled card
    // has no click handling at all rather than a greyed-out state. It sits after the caller's
    // modifier, on the Surface itself, so the whole shape including the border reacts, without
    // ripple.
    val clickableModifier = modifier.then(
        if (onClick != null && enabled) Modifier.clickableNoRipple(onClick = onClick) else Modifier
    )
    // A translucent color gets no shadow: elevation drops to 0.dp whenever alpha is below 1, so
    // alpha 0.5 with elevation 8.dp renders flat, and only a fully opaque color keeps the
    // requested elevation.
    val finalElevation = if (color.alpha < 1f) (0f).dp else elevation // для полупрозрачного цвета elevation не применяется
    Surface(
        modifier = clickableModifier,
        shape = shape,
        color = color,
        contentColor = contentColorFor(backgroundColor = color),
        border = stroke,
        elevation = finalElevation,
        content = content
    )
}

/**
 * Бьзовый [DsEmptyCardRow], используемый для заверления правил Ds-дизайна.
 * Использует Row под капотом
 * По дефолту: DsSpacing.Large, Alignment.CenterVertically(vertical) и color = LocalDsColors().surface.default
 *
 * @param elevation tonal ~ M3 [elevation]
 * @param enabled -- разрешает обработку [onClick]
 *
 *
 * Используйте как продолжение Ds-левных карт или же для кастомных Блоков дизайне системы
 * Useful to use as a base Card for all DS-Cards
 * @see DsEmptyCardBox
 * @see DsEmptyCardColumn
 */
@Composable
fun DsEmptyCardRow(
    modifier: Modifier = Modifier,
    shape: Shape = DsDefaultCardShape,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    spacing: DsSpacing = DsSpacing.Large,
    vertical: Alignment.Vertical = Alignment.CenterVertically,
    color: Color = LocalDsColors.current.surface.default,
    elevation: Dp = 0.dp,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit
) = DsEmptyCardImpl(shape, color, elevation, null, enabled, modifier, onClick) {
    // Row children are separated by spacing.space, so two children with DsSpacing.Large get
    // exactly one gap between them.
    DsEmptyCardRowContent(
        paddings = paddings,
        spacing = spacing,
        vertical = vertical,
        color = color,
        content = content
    )
}

/**
 * Unlike the Box and Column variants, spacing, vertical and color have no defaults here, and there
 * is no onClick parameter.
 */
@Composable
fun DsEmptyCardRowContent(
    modifier: Modifier = Modifier,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    spacing: DsSpacing,
    vertical: Alignment.Vertical,
    color: Color,
    content: @Composable RowScope.() -> Unit
) = Row(
    modifier = modifier
        .background(color = color, shape = RectangleShape)
        .padding(
            horizontal = paddings.horizontalPadding,
            vertical = paddings.verticalPadding,
        ),
    horizontalArrangement = Arrangement.spacedBy(spacing.space),
    verticalAlignment = vertical,
    content = content
)

/**
 * This is a composable getter that reads the current theme on each access, so it can only be used
 * inside composition, for example as a default parameter of a composable.
 */
val DsDefaultCardShape: CornerBasedShape @Composable get() = LocalDsShapes.current.large

/**
 * This overload differs from the one above only by taking an Arrangement.Horizontal instead of
 * DsSpacing. This lets the children be spread out or aligned to one end rather than placed with a
 * fixed gap.
 */
@Composable
fun DsEmptyCardRowContent(
    modifier: Modifier = Modifier,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    horizontal: Arrangement.Horizontal,
    vertical: Alignment.Vertical,
    color: Color,
    content: @Composable RowScope.() -> Unit
) = Row(
    modifier = modifier
        .background(color = color, shape = RectangleShape)
        .padding(
            horizontal = paddings.horizontalPadding,
            vertical = paddings.verticalPadding,
        ),
    horizontalArrangement = horizontal,
    verticalAlignment = vertical,
    content = content
)

/** Вариант [DsEmptyCardRow] с произвольным [Arrangement.Horizontal] вместо [DsSpacing].
 * paddings и color обязательны, onClick не поддерживается **/
@Composable
fun DsEmptyCardRow(
    horizontal: Arrangement.Horizontal,
    modifier: Modifier = Modifier,
    shape: Shape = DsDefaultCardShape,
    paddings: DsPaddings,
    vertical: Alignment.Vertical = Alignment.CenterVertically,
    color: Color,
    elevation: Dp = 0.dp,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) = DsEmptyCardImpl(shape, color, elevation, null, enabled, modifier, null) {
    // This overload always passes null as onClick, so cards built with it are never clickable even
    // when enabled is true.
    DsEmptyCardRowContent(
        paddings = paddings,
        horizontal = horizontal,
        vertical = vertical,
        color = color,
        content = content
    )
}
