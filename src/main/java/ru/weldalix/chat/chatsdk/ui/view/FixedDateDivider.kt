/*
 * Card that shows a date text, fades in over 150 ms when animateShow is called, and fades out 2
 * seconds after the most recent call. Each call cancels the pending hide job and starts a new one,
 * so repeated calls while scrolling keep the card visible. AnimateShow keeps animatingShowNow true
 * while the fade-in runs, so a call during the fade-in starts no second show animator. When the
 * fade-out ends, onHideFinishListener runs.
 */
package ru.weldalix.chat.chatsdk.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sysavik.delivery.courier.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Custom view that shows date when user scroll through messages
 */
internal class FixedDateDivider(context: Context, attributeSet: AttributeSet?) :
    CardView(context, attributeSet, 0) {

    val dateText: TextView =
        LayoutInflater.from(context).inflate(R.layout.nchat_fixed_date_divider, this, true)
            .requireViewById<TextView>(R.id.fixed_date_divider_text)

    /**
     * Called when animation that hide this view finished.
     */
    var onHideFinishListener: (() -> Unit)? = null

    /**
     * When [animateShow] called this variable defined and hide div after 2 seconds automatically
     */
    var delayBeforeHideJob: Job? = null

    /**
     * True from the start of the fade-in animator until it ends or is cancelled; only AnimateShow
     * sets it.
     */
    var animatingShowNow = false

    fun animateShow() {
        if (animatingShowNow) {
            delayBeforeHideJob?.cancel()
        } else {
            delayBeforeHideJob?.cancel()
            // Animates alpha from its current value to 1 over 150 ms.
            val showAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f).setDuration(150L)
            showAnimator.addListener(AnimateShow())
            showAnimator.start()
        }
        // A new MainScope is created on each call, and the job is kept so that the next call can
        // cancel this pending hide.
        delayBeforeHideJob = MainScope().launch {
            delay(2000L)
            animation?.cancel()
            animateHide()
        }
    }

    private fun animateHide() {
        animate().alpha(0f)
            .setListener(object : Animator.AnimatorListener {

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onHideFinishListener?.invoke()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            }).duration = 150L
    }

    private inner class AnimateShow : Animator.AnimatorListener {

        override fun onAnimationCancel(animation: Animator) {
            animatingShowNow = false
        }

        override fun onAnimationEnd(animation: Animator) {
            animatingShowNow = false
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            animatingShowNow = true
        }

    }

}
