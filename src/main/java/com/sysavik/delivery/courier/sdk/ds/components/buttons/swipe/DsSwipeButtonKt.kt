/*
 * Draws a rounded track with a draggable thumb at its left and centred content, and calls a
 * callback when the thumb is dragged to the far end. The public overloads pass into
 * DsSwipeableButtonImpl. It owns the shared progress and track-length state, turns drag stops into
 * a callback plus reset or a plain reset, and rebuilds the drag anchors when the track length
 * changes. DsSwipeableButtonLayout measures the thumb, reports the track length back through
 * endOfTrack, and publishes the thumb's progress, which fades the content.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.size.DsMainButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.collectLatest

/**
 * Swipe button
 *
 * This button is primary style
 *
 * Example:
 *
 * ```kotlin
 * @Composable
 * fun Example() {
 * 	val state = rememberDsSwipeableButtonState()
 * 	DsSwipeableButton(
 * 	    onSwipe = { Log.e("DsSwipeableButton", "Example - swiped!") },
 * 	    modifier = Modifier,
 * 	    state = state,
 * 	    text = "Вызвать курьера",
 * 	    size = DsMainButtonSize.Large
 * 	)
 * }
 * ```
 *
 * @param onSwipe - lambda, that will be called when swiped
 * @param modifier - [Modifier]
 * @param state - [DsSwipeableButtonState]
 * @param text - text, that will be shown inside button
 * @param size - [DsMainButtonSize] size of button
 */
@Composable
fun DsSwipeableButton(
    text: String,
    modifier: Modifier = Modifier,
    state: DsSwipeableButtonState = rememberDsSwipeableButtonState(),
    size: DsMainButtonSize = DsMainButtonSize.Large,
    onSwipe: () -> Unit,
) {
    // The text reads LocalContentAlpha inside the content lambda, so it fades by the alpha the
    // layout provides as the thumb moves, and the passed modifier centres it in its box.
    DsSwipeableButtonImpl(
        content = {
            val contentAlpha = LocalContentAlpha.current
            ButtonText(
                text,
                modifier = Modifier
                    .graphicsLayer { alpha = contentAlpha }
                    .then(it),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        modifier = modifier,
        state = state,
        size = size,
        onSwipe = onSwipe,
    )
}
/**
 * Swipe button
 *
 * This button is primary style
 *
 * @param content - main content of button
 * @param onSwipe - lambda, that will be called when swiped
 * @param modifier - [Modifier]
 * @param state - [DsSwipeableButtonState]
 * @param size - [DsMainButtonSize] size of button
 */
@Composable
fun DsSwipeableButton(
    content: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
    state: DsSwipeableButtonState = rememberDsSwipeableButtonState(),
    size: DsMainButtonSize = DsMainButtonSize.Large,
    onSwipe: () -> Unit,
) {
    DsSwipeableButtonImpl(
        content = content,
        modifier = modifier,
        state = state,
        size = size,
        onSwipe = onSwipe,
    )
}

/**
 * Wires state and gestures around the layout. The layout writes the track length into endOfTrack
 * during measurement, and the effect keyed on it then installs the anchors, so anchors exist only
 * after a measure with a non-zero track. Drag interactions are watched through the shared
 * interaction source, and the latest onSwipe is held in a state so a new lambda is used without
 * restarting the collector.
 */
@Composable
fun DsSwipeableButtonImpl(
    content: @Composable (Modifier) -> Unit,
    modifier: Modifier,
    state: DsSwipeableButtonState,
    size: DsMainButtonSize,
    onSwipe: () -> Unit,
) {
    val progress = remember { mutableFloatStateOf(0f) }
    val endOfTrack = remember { mutableIntStateOf(0) }
    val interactionSource = remember { MutableInteractionSource() }
    val currentOnSwipe = remember { mutableStateOf(value = onSwipe) }

    // Keeps the held callback current; the collector below reads it at call time instead of
    // keeping the first onSwipe.
    LaunchedEffect(key1 = onSwipe) {
        currentOnSwipe.value = onSwipe
    }

    LaunchedEffect(key1 = interactionSource) {
        // collectLatest cancels the handling of an earlier interaction when a new one arrives, so
        // a reset animation still running when the next drag starts is dropped.
        interactionSource.interactions.collectLatest {
            when (it) {
                is DragInteraction.Stop -> {
                    // Only the anchor the state holds when the drag stops matters: at Start
                    // nothing happens, at Middle the thumb goes back, and at End the callback runs
                    // once and the thumb then returns, so the button is ready for another swipe.
                    when (state.anchoredDraggableState.currentValue) {
                        DsSwipeButtonAnchor.Start -> Unit
                        DsSwipeButtonAnchor.Middle -> {
                            state.animateToStart()
                        }
                        DsSwipeButtonAnchor.End -> {
                            currentOnSwipe.value()
                            state.animateToStart()
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    LaunchedEffect(key1 = endOfTrack.intValue) {
        // Zero means no measure has reported a track yet; skipping it keeps all three anchors from
        // collapsing onto 0.
        if (endOfTrack.intValue != 0) {
            state.anchoredDraggableState.updateAnchors(
                DraggableAnchors {
                    DsSwipeButtonAnchor.Start at 0f
                    DsSwipeButtonAnchor.Middle at endOfTrack.intValue * .85f
                    DsSwipeButtonAnchor.End at endOfTrack.intValue.toFloat()
                }
            )
        }
    }

    DsSwipeableButtonLayout(
        content = content,
        state = state,
        size = size,
        endOfTrack = endOfTrack,
        progress = progress,
        interactionSource = interactionSource,
        modifier = modifier,
    )
}

/**
 * Custom layout for the track. It measures the thumb within the size limits, takes the track
 * length as the free width beside it, and places the thumb at its drag offset clamped to that
 * track. During measurement it also writes endOfTrack when the length no longer matches the
 * anchors, and progress as the clamped offset over the track length.
 */
@Composable
fun DsSwipeableButtonLayout(
    content: @Composable (Modifier) -> Unit,
    state: DsSwipeableButtonState,
    size: DsMainButtonSize,
    endOfTrack: MutableIntState,
    progress: MutableFloatState,
    interactionSource: MutableInteractionSource,
    modifier: Modifier,
) {
    // Kept as lambdas so the offset and anchors are read inside the measure block, where a change
    // of either triggers a new measure and placement.
    val thumbOffset = { state.anchoredDraggableState.offset.toInt() }
    val endAnchorOffset = { state.anchoredDraggableState.anchors.maxPosition().toInt() }

    Layout(
        content = {
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .layoutId(DsSwipeableButtonLayout.ThumbLayout)
                    .clip(size.shape)
                    .background(
                        color = LocalDsColors.current.primary,
                        shape = size.shape,
                    )
                    .anchoredDraggable(
                        state = state.anchoredDraggableState,
                        orientation = Orientation.Horizontal,
                        interactionSource = interactionSource,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The back arrow turned 180 degrees points along the swipe direction.
                val icon = painterResource(R.drawable.ic_back_arrow_outline)
                Icon(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .rotate(180f),
                    tint = LocalDsColors.current.onPrimary.high
                )
            }

            Box(
                modifier = Modifier
                    .layoutId(DsSwipeableButtonLayout.CenterLayout),
                contentAlignment = Alignment.TopStart,
            ) {
                // Alpha falls from 1 to 0 as the thumb travels, so the content fades out over a
                // full swipe; progress is read here in composition, so each change of it
                // recomposes this content.
                CompositionLocalProvider(
                    LocalContentAlpha provides 1f - progress.floatValue,
                ) {
                    content(
                        Modifier.align(Alignment.Center)
                    )
                }
            }
        },
        modifier = modifier
            .clip(size.shape)
            .background(
                color = LocalDsColors.current.onPrimary.invert,
                shape = size.shape,
            ),
    ) { measurables, constraints ->
        val thumbMeasurable = measurables.first {
            it.layoutId == DsSwipeableButtonLayout.ThumbLayout
        }
        // The thumb's width and height are capped by the button size. Its minimums are never below
        // the incoming minimums or zero, except that the minimum width never exceeds the width cap.
        val thumbConstraints = constraints.copy(
            minWidth = size.minWidth.roundToPx().coerceAtLeast(constraints.minWidth).coerceAtLeast(0)
                .coerceAtMost(size.width.roundToPx()),
            maxWidth = size.width.roundToPx(),
            minHeight = size.minHeight.roundToPx().coerceAtLeast(constraints.minHeight).coerceAtLeast(0),
            maxHeight = size.height.roundToPx(),
        )
        val thumb = thumbMeasurable.measure(constraints = thumbConstraints)

        val thumbHeight = thumb.height
        val thumbWidth = thumb.width
        // Track length in pixels: with a 500 px wide button and a 100 px thumb the thumb can
        // travel 400 px.
        val endOffset = constraints.maxWidth - thumbWidth

        // Only a changed, non-zero length is pushed to endOfTrack, which the effect in
        // DsSwipeableButtonImpl turns into new anchors; a width equal to the thumb's gives zero
        // and is ignored.
        if (endAnchorOffset() != endOffset &&
            endOffset != 0
        ) {
            endOfTrack.intValue = endOffset
        }

        // Clamped so the thumb is never placed outside the track, whatever offset the drag state
        // holds.
        val currentOffsetX = thumbOffset()
            .coerceAtLeast(0)
            .coerceAtMost(maximumValue = endOffset)

        val centerMeasurable = measurables.first {
            it.layoutId == DsSwipeableButtonLayout.CenterLayout
        }
        // The centre content gets the incoming constraints unchanged, so it may be as wide as the
        // whole button.
        val centerPlaceable = centerMeasurable.measure(constraints)

        // With the 400 px track and the thumb at 200 px, progress is 0.5 and the content is drawn
        // at half alpha.
        progress.floatValue = currentOffsetX.toFloat() / endOffset

        // The button is as tall as the thumb and as wide as the incoming maximum width.
        layout(
            height = thumbHeight,
            width = constraints.maxWidth,
        ) {
            val verticalTwersus = thumbHeight / 2
            // Centres the content in the area right of the resting thumb: with a 500 px button,
            // 200 px content and a 100 px thumb, the content starts at 150 + 50 = 200 and its
            // middle lands at 300, the middle of the 100 to 500 span.
            val center = constraints.maxWidth / 2 - centerPlaceable.width / 2
            val shiftRight = center + thumbWidth / 2
            centerPlaceable.placeRelative(
                x = shiftRight,
                y = verticalTwersus - centerPlaceable.height / 2,
            )
            // Placed after the content so the thumb is drawn over it.
            thumb.placeRelative(
                x = currentOffsetX,
                y = verticalTwersus - thumb.height / 2,
            )
        }
    }
}

/** The layout ids of the thumb and of the centred content. */
private enum class DsSwipeableButtonLayout { ThumbLayout, CenterLayout }

/**
 * Creates the drag state with fixed settings and keeps it through rememberSaveable, whose saver
 * gets the same thresholds, animations and confirm lambda so a restored state behaves like a new
 * one.
 */
@Composable
fun rememberDsSwipeableButtonState(): DsSwipeableButtonState {
    val initialDragValue = DsSwipeButtonAnchor.Start
    // The positional threshold is 85% of the distance between two anchors, so a released thumb
    // moves on to the next anchor only after covering most of the way.
    val positionalThreshold: (Float) -> Float = { it * .85f }
    // An infinite velocity threshold means no fling is fast enough to pick the target by speed,
    // leaving the choice to position.
    val velocityThreshold: () -> Float = { Float.POSITIVE_INFINITY }
    val animationSpec = tween<Float>(
        durationMillis = 100,
    )
    val decayAnimationSpec = exponentialDecay<Float>()
    // Every anchor change is accepted.
    val confirmValueChange: (DsSwipeButtonAnchor) -> Boolean = { true }
    return rememberSaveable(
        saver = DsSwipeableButtonState.Saver(
            positionalThreshold,
            velocityThreshold,
            animationSpec,
            decayAnimationSpec,
            confirmValueChange,
        ),
    ) {
        DsSwipeableButtonState(
            initialDragValue,
            positionalThreshold,
            velocityThreshold,
            animationSpec,
            decayAnimationSpec,
            confirmValueChange,
        )
    }
}
