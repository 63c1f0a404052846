/*
 * Shows a popup menu whose content scales up and fades in from a point tied to the anchor, and
 * draws its own scroll track and thumb when the items are taller than the popup. DsPopupMenu holds
 * a transition state, a transform origin and a popup height. The position callback it passes to
 * DropdownMenuPositionProvider fills in the origin and the height from the anchor and menu bounds.
 * DropdownMenuContent reads the origin in its graphics layer and the height when drawing the
 * scrollbar; the bar's scroll distance comes from the content's root y, recorded on each
 * placement.
 */
package com.sysavik.delivery.courier.sdk.ds.components.menu

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

/**
 * Содержимое выпадающего меню с анимацией масштаба и прозрачности
 * и собственной полосой прокрутки.
 *
 * @param expanded Флаг состояния (Boolean)
 * @param popupOrigin Точка привязки (TransformOrigin)
 * @param popupHeight Высота попапа в пикселях
 */
@Composable
private fun DropdownMenuContent(
    expanded: MutableTransitionState<Boolean>,
    popupOrigin: MutableState<TransformOrigin>,
    popupHeight: MutableState<Int>,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The transition follows the shared MutableTransitionState, so setting its target to true in
    // DsPopupMenu starts both animations below.
    val transition =
        rememberTransition(expanded, "DropDownMenu")
    // Entering (false to true) scales from 0.8 to 1 over 120 ms with a decelerating curve; any
    // other change waits 74 ms and then jumps within 1 ms.
    val scaleAnim by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                tween(
                    durationMillis = 120,
                    easing = LinearOutSlowInEasing,
                )
            } else {
                tween(
                    durationMillis = 1,
                    delayMillis = 74,
                )
            }
        },
        label = "scale",
    ) { if (it) 1f else 0.8f }

    // Alpha runs from 0 to 1 in 30 ms when entering, so the menu is fully visible long before the
    // scale finishes; other changes take 75 ms.
    val alphaAnim by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                tween(
                    durationMillis = 30,
                )
            } else {
                tween(
                    durationMillis = 75,
                )
            }
        },
        label = "alpha",
    ) { if (it) 1f else 0f }


    val colors = LocalDsColors.current
    val shapes = LocalDsShapes.current
    val dropdownMaxHeight = DsPopupMenuDefaults.DropdownMenuDefaultMaxHeight

    // Root y of the scrolled content, updated on every placement; it falls as the list scrolls up.
    val anchorX = remember { mutableFloatStateOf(0f) }
    // Holds minus anchorX as captured while the list is at its top, so adding the current anchorX
    // gives how far the list has scrolled.
    val indicatorOffset = remember { mutableFloatStateOf(0f) }

    // graphicsLayer comes first, so scale and alpha apply to the whole menu, including its top
    // padding, background and clip.
    val menuModifier =
        Modifier
            .graphicsLayer {
                // The animated values are read inside the layer block, so each animation frame
                // updates the layer.
                scaleX = scaleAnim
                scaleY = scaleAnim
                alpha = alphaAnim
                transformOrigin = popupOrigin.value
            }
            .padding(top = 4.dp)
            .background(
                color = colors.surface.default,
                shape = shapes.medium
            )
            .clip(shapes.medium)
            .semantics(mergeDescendants = false) { isTraversalGroup = true }
            .pointerInput(Unit) { }

    val scrollState = rememberScrollState()

    // When the list can scroll down but not up, it is at scroll zero, so the current anchorX is
    // recorded here as the zero point for the bar.
    if (scrollState.canScrollForward && !scrollState.canScrollBackward)
        indicatorOffset.floatValue = anchorX.floatValue * -1

    // verticalScroll precedes drawWithContent and onGloballyPositioned, so both act on the full
    // content: size.height is the whole list height, and the drawing origin moves with the scroll.
    Column(
        modifier =
            menuModifier
                .then(modifier)
                .then(
                    Modifier
                        .heightIn(max = dropdownMaxHeight)
                        .padding(vertical = 8.dp)
                        .width(IntrinsicSize.Min)
                        .verticalScroll(scrollState)
                        .drawWithContent{
                            drawContent()
                            // Popup height in pixels from the position callback; it stays 0 until
                            // that callback runs, and while it is 0 any content height draws the
                            // bar.
                            val pH = popupHeight.value

                            // Полоса прокрутки рисуется, только если содержимое выше попапа
                            if (size.height > pH) {
                                val localWidthPx = size.width
                                val localHeightPx = size.height
                                // Track length is the popup height less 56 pixels.
                                val dropdownMenuHeight = pH - 56
                                // Factor that makes the thumb move faster than the scroll; for
                                // example, content 1000 px and track 400 px give (1000 + 400) /
                                // 1000 = 1.4.
                                val heightTransform = (localHeightPx + dropdownMenuHeight.toFloat()) / localHeightPx
                                // Thumb length is track squared over content height: 400 * 400 /
                                // 1000 = 160 px in the same example.
                                val heightScroll = (dropdownMenuHeight.toFloat()) / (localHeightPx / dropdownMenuHeight.toFloat())
                                val widthScroll = DsPopupMenuDefaults.ScrollWidth.toPx()
                                // Equals the recorded zero point minus the current root y, that
                                // is, the distance scrolled, so the bars are drawn from the
                                // visible top in content coordinates; after 100 px of scroll the
                                // track starts at 100 and the thumb at 140.
                                val yOffset = (indicatorOffset.floatValue+anchorX.floatValue) * -1
                                val indent = 4f

                                // Track, drawn in the disabled colour along the right edge and
                                // inset 4 px.
                                drawRoundRect(
                                    color = colors.onSurface.disable,
                                    topLeft = Offset(localWidthPx - widthScroll - indent, yOffset),
                                    size = Size(widthScroll, ((dropdownMenuHeight.toFloat()))),
                                    cornerRadius = DsPopupMenuDefaults.ScrollCornerRadius.let { CornerRadius(it.x.toPx(), it.y.toPx()) },
                                )

                                // Thumb, drawn over the track in the medium colour.
                                drawRoundRect(
                                    color = colors.onSurface.medium,
                                    topLeft = Offset(localWidthPx - widthScroll - indent, heightTransform * yOffset),
                                    size = Size(widthScroll, heightScroll),
                                    cornerRadius = DsPopupMenuDefaults.ScrollCornerRadius.let { CornerRadius(it.x.toPx(), it.y.toPx()) },
                                )
                            }
                        }
                        .onGloballyPositioned {
                            // This modifier follows verticalScroll, so this y shifts with the
                            // scroll.
                            anchorX.floatValue = it.localToRoot(Offset.Zero).y
                        }

                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Shows a popup menu placed by DropdownMenuPositionProvider with the given offset and runs the
 * enter animation once composed; onDismissRequest and properties go straight to Popup, and
 * modifier is applied to the menu column after its animation, background and clip.
 */
@Composable
public fun DsPopupMenu(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Remembered so the transition keeps its progress across recompositions; it starts at false
    // and its target is set to true on every composition, which starts the enter animation.
    val expandedStates = remember { MutableTransitionState(false) }
    expandedStates.targetState = true

    if (expandedStates.currentState || expandedStates.targetState) {
        // Starts at the centre until the position callback supplies the real pivot.
        val popupOrigin = remember { mutableStateOf(TransformOrigin.Center) }
        // Menu height in pixels, read by the scrollbar drawing.
        val popupHeight = remember { mutableIntStateOf(0) }
        val density = LocalDensity.current
        // Точка трансформации — центр пересечения якоря и меню, относительно меню
        val onPositionCalculated = remember {
            { anchorBounds: IntRect, menuBounds: IntRect ->
                val anchorRight = anchorBounds.right
                val anchorBottom = anchorBounds.bottom
                val anchorLeft = anchorBounds.left
                val anchorTop = anchorBounds.top

                val menuRight = menuBounds.right
                val menuLeft = menuBounds.left
                val menuTop = menuBounds.top
                val menuBottom = menuBounds.bottom

                // Example: anchor spans x 100..200 and menu 150..350 (width 200); the overlap is
                // 150..200, its middle 175 lies 25 px into the menu, so pivotX = 25 / 200 = 0.125,
                // with the midpoint rounded down by integer division.
                val pivotX =
                    if (menuLeft < anchorRight) {
                        // A menu wholly left of the anchor pivots on its right edge; a zero-width
                        // menu pivots at 0 instead of dividing by zero.
                        if (menuRight <= anchorLeft) 1f
                        else if (menuBounds.width == 0) 0f
                        else ((maxOf(anchorLeft, menuLeft) + minOf(anchorRight, menuRight)) / 2 - menuLeft).toFloat() / menuBounds.width
                    } else {
                        // A menu starting at or right of the anchor's right edge pivots on its
                        // left edge.
                        0f
                    }

                // Vertical rule: 1 when the menu lies wholly above the anchor, 0 when it starts at
                // or below the anchor's bottom, otherwise the middle of the vertical overlap as a
                // fraction of menu height.
                val pivotY =
                    if (menuTop < anchorBottom) {
                        if (menuBottom <= anchorTop) 1f
                        else if (menuBounds.height == 0) 0f
                        else ((maxOf(anchorTop, menuTop) + minOf(anchorBottom, menuBottom)) / 2 - menuTop).toFloat() / menuBounds.height
                    } else {
                        0f
                    }

                popupOrigin.value = TransformOrigin(pivotX, pivotY)
                // The menu's height in pixels, used by the scrollbar in DropdownMenuContent.
                popupHeight.intValue = menuBottom - menuTop
            }
        }

        // The provider is rebuilt on each recomposition, but it always receives the same
        // remembered callback.
        Popup(
            popupPositionProvider = DropdownMenuPositionProvider(
                contentOffset = offset,
                density = density,
                onPositionCalculated = onPositionCalculated,
            ),
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            DropdownMenuContent(
                expanded = expandedStates,
                content = content,
                popupOrigin = popupOrigin,
                popupHeight = popupHeight,
                modifier = modifier
            )
        }
    }
}
