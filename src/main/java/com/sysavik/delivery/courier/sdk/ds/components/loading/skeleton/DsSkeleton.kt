package com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes
import com.sysavik.delivery.courier.sdk.ds.theme.DsShimmerTheme
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.shimmer

/**
 * Контейнер скелетона для наложения элементов друг на друга.
 *
 * Используйте один из контейнеров для размещения пачка скелетонов [Box]
 *      - [DsSkeletonBoxContainer].
 *      - [DsSkeletonRowContainer].
 *      - [DsSkeletonColumnContainer].
 *
 * Пример использования
 * 1. Простое размещение двух скелетонов
 * ```
 * DsSkeletonRowContainer {
 *     DsSkeletonComponent(
 *         modifier = Modifier.size(
 *             width = 50.dp,
 *             height = 50.dp
 *         )
 *     )
 *
 *     DsSkeletonComponent(
 *         modifier = Modifier.fillMaxWidth().height(50.dp)
 *     )
 * }
 * ```
 */
@Composable
fun DsSkeletonBoxContainer(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit) {
    // The shimmer modifier reads LocalShimmerTheme, so every DsSkeletonComponent inside gets
    // DsShimmerTheme. A skeleton placed outside these containers uses whatever theme is provided
    // above it.
    CompositionLocalProvider(LocalShimmerTheme provides DsShimmerTheme) {
        // TopStart stacks children from the top start corner, so overlapping skeletons line up on
        // that corner.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
            content = content
        )
    }
}

/**
 * Контейнер скелетона для выстраивания в столбец.
 *
 * Используйте один из контейнеров для размещения пачка скелетонов [Box]
 *      - [DsSkeletonBoxContainer].
 *      - [DsSkeletonRowContainer].
 *      - [DsSkeletonColumnContainer].
 *
 * Пример использования
 * 1. Простое размещение двух скелетонов
 * ```
 * DsSkeletonRowContainer {
 *     DsSkeletonComponent(
 *         modifier = Modifier.size(
 *             width = 50.dp,
 *             height = 50.dp
 *         )
 *     )
 *
 *     DsSkeletonComponent(
 *         modifier = Modifier.fillMaxWidth().height(50.dp)
 *     )
 * }
 * ```
 */
@Composable
fun DsSkeletonColumnContainer(
    modifier: Modifier = Modifier,
    spacing: Dp = 8.dp,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit) {
    // Same shimmer theme as the other containers, so a skeleton animates the same way in any of
    // them.
    CompositionLocalProvider(LocalShimmerTheme provides DsShimmerTheme) {
        // spacedBy puts the gap only between children, not at the edges: three skeletons with the
        // default 8.dp get two gaps, 16.dp in total.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = horizontalAlignment,
            content = content
        )
    }
}

/**
 * Скелетон квадрата.

 * Пример использования
 * 1. Простое размещение двух скелетонов
 * ```
 * DsSkeletonRowContainer {
 *     DsSkeletonComponent(
 *         modifier = Modifier.size(
 *             width = 50.dp,
 *             height = 50.dp
 *         )
 *     )
 *
 *     DsSkeletonComponent(
 *         modifier = Modifier.fillMaxWidth().height(50.dp)
 *     )
 * }
 * ```
 */
@Composable
fun DsSkeletonComponent(
    modifier: Modifier = Modifier,
    shape: Shape = LocalDsShapes.current.small,
    color: Color = LocalDsColors.current.onSurface.outline) {
    // shimmer() comes before background so the effect wraps the filled shape. Shape and color
    // default to the current design-system theme at the call site.
    Box(
        modifier = modifier
            .shimmer()
            .background(color = color, shape = shape)
            .clipToBounds(),
    )
}

/**
 * Контейнер скелетона для выстраивания в строку.
 *
 * Используйте один из контейнеров для размещения пачка скелетонов: [Box]
 *      - [DsSkeletonBoxContainer].
 *      - [DsSkeletonRowContainer].
 *      - [DsSkeletonColumnContainer].
 *
 * Пример использования
 * 1. Простое размещение двух скелетонов
 * ```
 * DsSkeletonRowContainer {
 *     DsSkeletonComponent(
 *         modifier = Modifier.size(
 *             width = 50.dp,
 *             height = 50.dp
 *         )
 *     )
 *
 *     DsSkeletonComponent(
 *         modifier = Modifier.fillMaxWidth().height(50.dp)
 *     )
 * }
 * ```
 */
@Composable
fun DsSkeletonRowContainer(
    modifier: Modifier = Modifier,
    spacing: Dp = 16.dp,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    content: @Composable RowScope.() -> Unit) {
    CompositionLocalProvider(LocalShimmerTheme provides DsShimmerTheme) {
        // Children are centered vertically, so a 50.dp square next to a 20.dp line leaves 15.dp
        // above and below the line. The default gap here is 16.dp, twice the column's.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = verticalAlignment,
            content = content
        )
    }
}
