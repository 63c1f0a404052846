/*
 * Coordinates a row of RateButtons as a star rating. setRatingByClick fills the stars up to the
 * chosen one by simulating clicks. It marks each of these stars in wasStarVisited so that
 * RateBarStarListener swallows the echoed callback. It then clears the later stars, resets the
 * flags and reports rating + 1 to the fragment.
 */
package ru.weldalix.chat.chatsdk.ui.view.rating

import android.content.Context
import android.view.ViewGroup

import ru.weldalix.chat.chatsdk.fragment.RatingStarClickListener
import ru.weldalix.chat.chatsdk.ui.view.rateItem.RateButton

class RateBar(
    context: Context,
    group: ViewGroup,
    private val starOnClickListener: RatingStarClickListener
) {
    val stars = mutableListOf<RateButton>()
    /**
     * Must be assigned before any star is clicked, with the same size as stars.
     */
    lateinit var wasStarVisited: BooleanArray
    var rating = -1
        private set

    /**
     * @param rating - зависит от selectedStar, если больше не заполненные звезды до rating = заполненные
     * @param selectedStar true если выбор как правая звезда, false если выбор как левая звезда
     */
    fun setRatingByClick(rating: Int, selectedStar: Boolean) {
        // Example: liked on index 2 gives filledStars 1, so stars 0 and 1 are checked and stars 3
        // and 4 are cleared. Disliked on index 2 re-checks star 2 itself. Both cases report 3.
        this.rating = rating
        (if (selectedStar) rating else rating - 1).let { filledStars ->
            if (filledStars >= 0) {
                for (i in 0..filledStars) {
                    stars[i].run {
                        if (!isChecked) {
                            wasStarVisited[i] = true
                            onClick(this)
                        }
                    }
                }
            }
        }
        // Assumes five stars; for rating 4 the range is empty.
        for (i in rating + 1..4) {
            stars[i].setLiked(false)
        }
        wasStarVisited.fill(false)

        starOnClickListener.fragment.run {
            if (this@RateBar.rating + 1 > 0) {
                stateSwitcher.displayedChild = 0
            }
            starDialogListener?.sendRatingStars(this@RateBar.rating + 1)
        }
    }

}
