/*
 * Adds containers for message buttons: the vertical one must be in the layout, while the
 * horizontal chip group is optional and may be null.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder

import android.view.View
import android.view.ViewGroup

import com.google.android.material.chip.ChipGroup
import com.sysavik.delivery.courier.R

open class MessageWithButtonsHolder internal constructor(view: View) : MessageHolder(view) {
    val verticalButtonsHolder: ViewGroup = view.requireViewById(R.id.vertical_buttons_holder_view)
    val horizontalButtonsHolder: ChipGroup? = view.findViewById(R.id.horizontal_buttons_holder_view)
}
