/*
 * Wraps an AnchoredDraggableState over three ordered anchors so that a swipe button can be dragged
 * from Start toward End. The thresholds, animation specs and confirm callback are passed straight
 * through to it. animateToStart returns the button to Start, and the companion Saver keeps the
 * state across recreation.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.saveable.Saver

import kotlinx.coroutines.delay

class DsSwipeableButtonState(
    anchor: DsSwipeButtonAnchor,
    val positionalThreshold: (totalDistance: Float) -> Float,
    val velocityThreshold: () -> Float,
    snapAnimationSpec: AnimationSpec<Float>,
    decayAnimationSpec: DecayAnimationSpec<Float>,
    confirmValueChange: (DsSwipeButtonAnchor) -> Boolean,
) {
    /**
     * The anchors are fixed here rather than measured: Start sits at offset 0, End at
     * Float.MAX_VALUE and Middle between them. When confirmValueChange returns false, the state
     * does not settle on the proposed anchor.
     */
    val anchoredDraggableState: AnchoredDraggableState<DsSwipeButtonAnchor> = AnchoredDraggableState(
        initialValue = anchor,
        anchors = DraggableAnchors {
            DsSwipeButtonAnchor.Start at 0f
            DsSwipeButtonAnchor.Middle at 2.8924E38f
            DsSwipeButtonAnchor.End at Float.MAX_VALUE
        },
        positionalThreshold = positionalThreshold,
        velocityThreshold = velocityThreshold,
        snapAnimationSpec = snapAnimationSpec,
        decayAnimationSpec = decayAnimationSpec,
        confirmValueChange = confirmValueChange,
    )

    /**
     * Suspends for 5 ms before animating, so it must run in a coroutine. If that coroutine is
     * cancelled during the delay, no animation starts.
     */
    suspend fun animateToStart() {
        delay(5L)
        anchoredDraggableState.animateTo(DsSwipeButtonAnchor.Start)
    }

    companion object {
        /** Saves the anchor (always Start) and restores a state built with the given parameters. */
        fun Saver(
            positionalThreshold: (totalDistance: Float) -> Float,
            velocityThreshold: () -> Float,
            snapAnimationSpec: AnimationSpec<Float>,
            decayAnimationSpec: DecayAnimationSpec<Float>,
            confirmValueChange: (DsSwipeButtonAnchor) -> Boolean,
        ): Saver<DsSwipeableButtonState, DsSwipeButtonAnchor> = Saver(
            save = { state -> DsSwipeableButtonSave().invoke(this, state) },
            restore = DsSwipeableButtonRestore(
                positionalThreshold, velocityThreshold, snapAnimationSpec, decayAnimationSpec, confirmValueChange,
            ),
        )
    }

}
