/*
 * Drives the pulse animation of a PulseButton, ticking every 100 ms for up to 30 minutes and
 * turning the current volume into targets for the circles on each tick. The middle and outer
 * circles get new scales every tick. The center tint is animated only when the volume crosses the
 * 0.02 silence threshold, using the button's shared flag and stored animator.
 */
package ru.weldalix.chat.chatsdk.ui.inputview

import android.os.CountDownTimer

import ru.weldalix.chat.chatsdk.ui.inputview.PulseButton.Companion.PULSE_ANIMATION_OUTER_CIRCLE_BASE_SCALE
import ru.weldalix.chat.chatsdk.ui.inputview.PulseButton.Companion.PULSE_ANIMATION_SPEED_MIDDLE_AND_OUTER_CIRCLE
import ru.weldalix.chat.chatsdk.ui.inputview.PulseButton.Companion.PULSE_ANIMATION_TIMER_COUNT_UP
import ru.weldalix.chat.chatsdk.ui.inputview.PulseButton.Companion.PULSE_ANIMATION_TIMER_INTERVAL
import ru.weldalix.chat.chatsdk.ui.inputview.PulseButton.Companion.animationInterpolator
import ru.weldalix.chat.chatsdk.ui.inputview.PulseButton.Companion.calculateScale

class PulseTimer(private val button: PulseButton) : CountDownTimer(PULSE_ANIMATION_TIMER_COUNT_UP, PULSE_ANIMATION_TIMER_INTERVAL) {

    override fun onTick(millisUntilFinished: Long) {
        val volumeListener = button.volumeListener
        val amplitude = volumeListener.volume
        val targetMiddleCircleScale = calculateScale(button.middleCircle, amplitude, 1f,
            button.minMiddleCircleSize, button.maxMiddleCircleSize)
        val targetMiddleAlpha = if (amplitude < 0.02f) button.silenceMiddleCircleOpacity else button.pulseMiddleCircleOpacity
        // Each animation lasts one tick interval, so the next tick's target replaces it at about
        // the time it ends.
        button.middleCircle.animate().scaleX(targetMiddleCircleScale).scaleY(targetMiddleCircleScale)
            .alpha(targetMiddleAlpha)
            .setInterpolator(animationInterpolator).duration = PULSE_ANIMATION_SPEED_MIDDLE_AND_OUTER_CIRCLE
        val targetOuterCircleScale = calculateScale(button.outerCircle, amplitude, PULSE_ANIMATION_OUTER_CIRCLE_BASE_SCALE,
            button.minOuterCircleSize, button.maxOuterCircleSize)
        button.outerCircle.animate().scaleX(targetOuterCircleScale).scaleY(targetOuterCircleScale)
            .setInterpolator(animationInterpolator).duration = PULSE_ANIMATION_SPEED_MIDDLE_AND_OUTER_CIRCLE

        val colorFrom = button.silenceCenterCircleColorTint
        val colorTo = button.pulseCenterCircleColorTint
        // The tint animates only on a change between silence and sound, and the running color
        // animation is cancelled first so two animators never set the filter at once. For example,
        // ticks at 0.01, 0.01 and 0.3 start one fade to the silence tint and then one fade back.
        if (amplitude < 0.02f) {
            if (!button.isNowAnimateToSilenceState) {
                button.animatorOfCenterCircleState?.cancel()
                button.isNowAnimateToSilenceState = true
                button.animateCenterCircleColorChange(colorTo, colorFrom)
            }
        }
        else {
            if (button.isNowAnimateToSilenceState) {
                button.animatorOfCenterCircleState?.cancel()
                button.isNowAnimateToSilenceState = false
                button.animateCenterCircleColorChange(colorFrom, colorTo)
            }
        }
    }

    /**
     * When the 30 minutes run out nothing is reset, so the circles keep their last scales and
     * pulsing simply stops.
     */
    override fun onFinish() {

    }
}
