/*
 * Click listener that invokes the controller's onAttachListener with an empty string when one is
 * set.
 */
package ru.weldalix.chat.chatsdk.ui.attribute

import android.view.View

class AttributeControllerOnClickListener(private val controller: AttributeController) : View.OnClickListener {

    override fun onClick(view: View) {
        controller.onAttachListener?.invoke("")
    }
}
