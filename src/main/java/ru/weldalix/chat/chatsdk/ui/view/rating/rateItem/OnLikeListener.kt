package ru.weldalix.chat.chatsdk.ui.view.rating.rateItem

import ru.weldalix.chat.chatsdk.ui.view.rateItem.RateButton

/**
 * Interface definition for a callback to be invoked button has been changed as checked or unchecked explicitly by the user.
 * Object must implement this interface and pass it to the setOnLikeListener() method to register for changed listener callback events.
 * **/
interface OnLikeListener {
    /**
     * Called from onClick after isChecked became true, never from setLiked.
     */
    fun liked(b: RateButton)

    /**
     * Called from onClick after isChecked became false.
     */
    fun disliked(b: RateButton)
}
