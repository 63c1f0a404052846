/*
 * Shows the floating date label over the conversation with a 150 ms fade-in and fades it out again
 * two seconds later. The divider's animatingShowNow flag is set while the fade-in runs, so calls
 * made during it only update the text. Each call that starts a fade-in cancels the previous hide
 * job, so the label stays visible while calls keep coming.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun ChatConversationFragment.applyFixedDateText(text: String) {
    fixedDateDivider.dateText.apply dateText@{
        if (this@dateText.text != text) this@dateText.text = text
    }
    // A label whose text is null or empty is never faded in.
    if (!fixedDateDivider.animatingShowNow && !fixedDateDivider.dateText.text.isNullOrEmpty()) {
        val divider = fixedDateDivider
        fixedDateDivider.animation?.cancel()
        fixedDateDivider
            .animate()
            .alpha(1f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    divider.animatingShowNow = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    divider.animatingShowNow = false
                }
            })
            .setDuration(150)

        fixedDateDivider.delayBeforeHideJob?.cancel()
        // Hides the divider again once the delay has passed
        val hideDivider = {
            divider.animate().alpha(0f).setDuration(150)
            Unit
        }
        // If the divider has no view-tree lifecycle owner, no hide job is scheduled and the label
        // stays visible.
        val job =
            fixedDateDivider.findViewTreeLifecycleOwner()
                ?.lifecycle?.coroutineScope
                ?.launch(Dispatchers.Main) {
                    delay(2000)
                    hideDivider()
                }
        fixedDateDivider.delayBeforeHideJob = job
    }
}
