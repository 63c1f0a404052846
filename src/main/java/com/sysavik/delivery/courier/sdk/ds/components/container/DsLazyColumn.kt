/*
 * Lays out a lazy column with an optional footer that is pinned to the bottom while the content
 * fits and becomes the last list item once it overflows. The footer is first composed alone, only
 * to learn its height. The list state's layout info from its latest pass then gives the visible
 * content height, which is compared with the maximum height together with spacing, padding and
 * footer height. That comparison, or the list being able to scroll, decides where the footer goes.
 */
package com.sysavik.delivery.courier.sdk.ds.components.container

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.dp

@Suppress("LongParameterList")
@Composable
fun DsLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    footer: @Composable (() -> Unit)? = null,
    content: LazyListScope.() -> Unit
) {
    SubcomposeLayout(modifier) { constraints ->
        val footerPlaceable = subcompose(DsLazyColumnComponents.Footer) {
            footer?.invoke()
        }.firstOrNull()?.measure(constraints.copy(minHeight = 0))

        val footerHeight = footerPlaceable?.height ?: 0
        val layoutInfo = state.layoutInfo
        val contentVisible = layoutInfo.visibleItemsInfo
            .filter { it.key != DsLazyColumnComponents.Footer }
        // The footer item counts as visible exactly when filtering by its key removed an entry.
        val footerVisible = contentVisible.size != layoutInfo.visibleItemsInfo.size
        val visibleItemsHeight = contentVisible.sumOf { it.size }
        // Gaps are counted only between content items: 5 items give 5 - 1 = 4 gaps, and with the
        // footer item added the total is 6, so 6 - 2 = 4 again.
        val spacingCount = if (footerVisible) 2 else 1
        val spacings =
            if (layoutInfo.totalItemsCount > 1) {
                layoutInfo.mainAxisItemSpacing.times(
                    layoutInfo.totalItemsCount.minus(spacingCount)
                )
            } else {
                0
            }
        val contentPaddingSize =
            layoutInfo.beforeContentPadding +
                    layoutInfo.afterContentPadding

        val visibleBlockSize =
            if (footerVisible) {
                visibleItemsHeight + spacings + contentPaddingSize
            } else {
                // Footer height is added here only because the footer is not one of the list's
                // visible items.
                visibleItemsHeight + spacings + contentPaddingSize + footerHeight
            }

        val visibleBlockOverflowedByHeight = visibleBlockSize > constraints.maxHeight
        // A list that can scroll in either direction also counts as overflowing, so the footer
        // stays inside the list.
        val visibleBlockOverflowedBySize =
            visibleBlockOverflowedByHeight || state.canScrollForward || state.canScrollBackward

        val listPlaceable = subcompose(DsLazyColumnComponents.List) {
            Box(Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = state,
                    contentPadding = contentPadding,
                    verticalArrangement = verticalArrangement,
                    horizontalAlignment = horizontalAlignment,
                    flingBehavior = flingBehavior,
                    userScrollEnabled = userScrollEnabled,
                    content = {
                        content()
                        if (footer != null && visibleBlockOverflowedBySize) {
                            item(
                                key = DsLazyColumnComponents.Footer
                            ) { footer() }
                        }
                    }
                )
                // Otherwise the footer is drawn over the full-size box, aligned to its bottom
                // center.
                if (footer != null && !visibleBlockOverflowedBySize) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                    ) {
                        footer()
                    }
                }
            }
        }.first().measure(constraints)

        // Takes the full maximum width and height and places only the list slot.
        layout(constraints.maxWidth, constraints.maxHeight) {
            listPlaceable.place(0, 0)
        }
    }
}
