/*
 * Per-star OnLikeListener that forwards user toggles to RateBar with the star's index. If RateBar
 * flagged this index during its own simulated click, the flag is consumed and the call is ignored.
 * liked passes false so the earlier stars fill; disliked passes true so the unchecked star is
 * filled again.
 */
package ru.weldalix.chat.chatsdk.ui.view.rating

import ru.weldalix.chat.chatsdk.ui.view.rateItem.RateButton
import ru.weldalix.chat.chatsdk.ui.view.rating.rateItem.OnLikeListener

class RateBarStarListener(private val bar: RateBar,private val index: Int) : OnLikeListener {
    override fun liked(button: RateButton) {
        var wasInvoked = false
        bar.wasStarVisited.let {
            if (it[index]) {
                wasInvoked = true
                it[index] = false
            }
        }
        if (!wasInvoked) {
            bar.setRatingByClick(index, false)
        }
    }

    override fun disliked(button: RateButton) {
        var wasInvoked = false
        bar.wasStarVisited.let {
            if (it[index]) {
                wasInvoked = true
                it[index] = false
            }
        }
        if (!wasInvoked) {
            bar.setRatingByClick(index, true)
        }
    }
}
