package ru.weldalix.chat.chatsdk.ui.common

import android.animation.Animator

/**
 * Слушатель анимации, в котором переопределяют только нужные методы; остальные ничего не делают.
 */
open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
