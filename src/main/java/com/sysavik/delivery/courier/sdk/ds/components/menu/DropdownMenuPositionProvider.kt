/*
 * Places a dropdown popup next to its anchor. Compose calls calculatePosition with the anchor and
 * window geometry; it converts the dp offsets to pixels, then picks x and then y as the first
 * fitting value from ordered candidate sequences. It passes the anchor and the resulting menu
 * rectangle to the callback and returns the top-left offset.
 */
package com.sysavik.delivery.courier.sdk.ds.components.menu

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider

/** Вертикальный отступ меню от краёв окна. */
private val windowMargin = 48.dp

/**
 * Позиционирует выпадающее меню относительно anchor'а с учётом [contentOffset]: перебирает
 * кандидатные позиции и выбирает первую, при которой меню помещается в окно.
 * Итоговые границы anchor'а и меню передаются в [onPositionCalculated].
 */
data class DropdownMenuPositionProvider(
    val contentOffset: DpOffset,
    val density: Density,
    val onPositionCalculated: (anchorBounds: IntRect, menuBounds: IntRect) -> Unit,
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val margin = with(density) { windowMargin.roundToPx() }
        val offsetX = with(density) { contentOffset.x.roundToPx() }
        val offsetY = with(density) { contentOffset.y.roundToPx() }

        val startX = anchorBounds.left + offsetX
        // Right-aligns the menu with the anchor, inset by offsetX; e.g. anchor right 300, offsetX
        // 8, width 200 gives 92.
        val endX = anchorBounds.right - offsetX - popupContentSize.width
        val toWindowEnd = windowSize.width - popupContentSize.width

        // The preferred alignment comes first: start for LTR, end for RTL. The last candidate pins
        // the menu to one window edge, chosen by where the anchor lies.
        val candidatesX = if (layoutDirection == LayoutDirection.Ltr) {
            sequenceOf(
                startX,
                endX,
                if (anchorBounds.left < 0) 0 else toWindowEnd,
            )
        } else {
            sequenceOf(
                endX,
                startX,
                if (anchorBounds.right <= windowSize.width) 0 else toWindowEnd,
            )
        }

        // Первый кандидат, при котором меню целиком помещается в окно по горизонтали.
        val x = candidatesX
            .firstOrNull { it >= 0 && it + popupContentSize.width <= windowSize.width }
            ?: endX

        // In order: below the anchor but not above the top margin, above the anchor, centred on
        // the anchor's top edge, and flush with the bottom margin.
        val candidatesY = sequenceOf(
            maxOf(anchorBounds.bottom + offsetY, margin),
            anchorBounds.top - offsetY - popupContentSize.height,
            anchorBounds.top - (popupContentSize.height / 2),
            windowSize.height - popupContentSize.height - margin,
        )

        // When no candidate keeps both margins, it falls back to the above-anchor position even
        // though that may cross a margin.
        val y = candidatesY
            .firstOrNull { it >= margin && it + popupContentSize.height <= windowSize.height - margin }
            ?: candidatesY.elementAt(1)

        onPositionCalculated(
            anchorBounds,
            IntRect(x, y, x + popupContentSize.width, y + popupContentSize.height),
        )
        return IntOffset(x, y)
    }
}
