/*
 * Keeps the rate buttons it is given, storing the list reference as a public JVM field for direct
 * access.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder

import android.view.View

import java.util.ArrayList

import ru.weldalix.chat.chatsdk.ui.BaseHolder
import ru.weldalix.chat.chatsdk.ui.view.rateItem.RateButton

internal class RatingHolder(
    view: View,
    stars: ArrayList<RateButton>
) : BaseHolder(view) {

    @JvmField
    val stars: ArrayList<RateButton> = stars

}
