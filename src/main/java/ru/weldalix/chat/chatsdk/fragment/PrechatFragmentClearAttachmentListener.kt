/*
 * Removes the attached file, tells the controller the form changed, then resets the sending flag
 * so that a submit can start over.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class PrechatFragmentClearAttachmentListener constructor(
    private val fragment: PrechatFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.prechatController.attachedFile = null
        fragment.prechatController.onFormChanged()
        fragment.prechatController.sendingPrechat = false
    }
}
