/*
 * Holds a date row's container and text view; both start null, since nothing here looks them up.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import ru.weldalix.chat.chatsdk.ui.BaseHolder

class DateHolder internal constructor(view: View) : BaseHolder(view) {
    var dateHolder: FrameLayout? = null
    var dateText: TextView? = null

}
