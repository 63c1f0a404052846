/*
 * Dispatches on classId between two callbacks. Branch 0 routes a request failure to the
 * ChatController. The other branch advances a SeekableTransitionState by one frame from a frame
 * time in nanoseconds, first updating its initial-value animations and then its current animation.
 */
package ru.weldalix.chat.chatsdk.controller

import androidx.compose.animation.core.SeekableTransitionState

import kotlin.math.roundToLong

import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError

class ChatControllerLambda6(
    val classId: Int,
    val captured: Any,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val type = this.classId
        val receiver = this.captured
        when(type) {
            0 -> {
                val controller = receiver as ChatController;
                p1 as Throwable;
                // Only ChatApiFailureError gets request-specific handling, and any other Throwable
                // is shown as UnknownError.
                if (p1 is ChatApiFailureError) {
                    controller.onRequestError(p1)
                } else {
                    controller.showErrorMessage(UnknownError)
                }
                return Unit
                }
            else -> {
                val state = receiver as SeekableTransitionState<*>;
                val frameTime = p1 as Long;
                val deltaNanos = frameTime - state.lastFrameTimeNanos
				state.lastFrameTimeNanos = frameTime
				// Elapsed frame time is divided by durationScale and rounded. For example, a
				// 16,000,000 ns gap at scale 2.0 advances the animations by 8,000,000 ns.
				val adjustedDuration = (deltaNanos.toDouble() / state.durationScale).roundToLong()
				val initialValueAnimations = state.initialValueAnimations
				if (initialValueAnimations.isNotEmpty()) {
					initialValueAnimations.forEach { initialValueAnimation ->
						SeekableTransitionState.recalculateAnimationValue(
						    initialValueAnimation, adjustedDuration
						)
						// Every entry is marked complete here, so the removeIf below empties the
						// list.
						initialValueAnimation.isComplete = true
					}
					state.transition?.updateInitialValues()
					// Drop the initial value animations that have completed
					initialValueAnimations.removeIf { it.isComplete }
				}

				val currentAnimation = state.currentAnimation
				if (currentAnimation != null) {
					currentAnimation.durationNanos = state.totalDurationNanos
					SeekableTransitionState.recalculateAnimationValue(
					    currentAnimation, adjustedDuration
					)
					// Set fraction to the new calculated play time
					state.setFraction(currentAnimation.value)
					// Reaching fraction 1 clears currentAnimation before seekToFraction applies
					// the final fraction.
					if (currentAnimation.value == 1f) {
						state.currentAnimation = null
					}
					state.seekToFraction()
				}
				return Unit
            }
        }
    }
}
