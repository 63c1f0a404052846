/*
 * Rebuilds a swipeable button state from a saved anchor and serves as the restore function of the
 * Saver in DsSwipeableButtonState. Only the anchor is saved, so this class holds the thresholds,
 * animation specs and confirm callback and supplies them again when the state is recreated.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec

internal class DsSwipeableButtonRestore(
    private val positionalThreshold: (Float) -> Float,
    private val velocityThreshold: () -> Float,
    private val snapAnimationSpec: AnimationSpec<Float>,
    private val decayAnimationSpec: DecayAnimationSpec<Float>,
    private val confirmValueChange: (DsSwipeButtonAnchor) -> Boolean,
) : Function1<DsSwipeButtonAnchor, DsSwipeableButtonState> {

    override fun invoke(anchor: DsSwipeButtonAnchor): DsSwipeableButtonState {
        return DsSwipeableButtonState(
            anchor = anchor,
            positionalThreshold = positionalThreshold,
            velocityThreshold = velocityThreshold,
            snapAnimationSpec = snapAnimationSpec,
            decayAnimationSpec = decayAnimationSpec,
            confirmValueChange = confirmValueChange,
        )
    }
}
