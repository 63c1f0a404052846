/*
 * Holds the text view for an offline-mode notice; the layout must contain that id or construction
 * throws.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder

import android.view.View
import android.widget.TextView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.ui.BaseHolder

class OfflineModeHolder constructor(view: View) : BaseHolder(view) {
    val offlineMessage: TextView = view.requireViewById(R.id.offline_mode_message)
}
