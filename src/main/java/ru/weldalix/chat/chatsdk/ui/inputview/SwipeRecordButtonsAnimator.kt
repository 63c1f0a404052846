/*
 * Shows and hides a view with a 100 ms fade plus horizontal scale. Only the latest AnimatorSet is
 * kept, so a new call cancels the one still running. A hide ends with the view GONE, and a show
 * makes the view VISIBLE, starting from zero alpha and scale if it was not already visible.
 */
package ru.weldalix.chat.chatsdk.ui.inputview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

import ru.weldalix.chat.chatsdk.ui.common.SimpleAnimatorListener

class SwipeRecordButtonsAnimator(
    private val button: View,
) {
    private var recordButtonShowHideAnimation: AnimatorSet? = null

    fun hideButton() {
        recordButtonShowHideAnimation?.cancel()
        val animatorSet = AnimatorSet()
        animatorSet.duration = 100L
        animatorSet.addListener(object : SimpleAnimatorListener() {
            // Cancelling an AnimatorSet still delivers onAnimationEnd, so this flag stops a hide
            // interrupted by showButton from setting the view GONE afterwards.
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    button.visibility = View.GONE
                }
            }
        })
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(button, View.ALPHA, 0f),
            ObjectAnimator.ofFloat(button, View.SCALE_X, 0f),
        )
        animatorSet.start()
        recordButtonShowHideAnimation = animatorSet
    }

    fun showButton() {
        recordButtonShowHideAnimation?.cancel()
        val animatorSet = AnimatorSet()
        animatorSet.duration = 100L
        animatorSet.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                // A view that is still visible, such as one in the middle of a hide, keeps its
                // current alpha and scale, so the show continues from there.
                if (button.visibility != View.VISIBLE) {
                    button.alpha = 0f
                    button.scaleX = 0f
                    button.visibility = View.VISIBLE
                }
            }
        })
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(button, View.ALPHA, 1f),
            ObjectAnimator.ofFloat(button, View.SCALE_X, 1f),
        )
        animatorSet.start()
        recordButtonShowHideAnimation = animatorSet
    }
}
