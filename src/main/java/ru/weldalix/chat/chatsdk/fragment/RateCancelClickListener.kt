/*
 * Cancelling the rating hides the dialog and clears the controller's pending rate request. If a
 * star dialog listener exists, it also notifies that listener's controller.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class RateCancelClickListener(private val fragment: ChatConversationFragment): View.OnClickListener {
    override fun onClick(view: View) {
        fragment.hideRatingDialog()
        fragment.chatController.needRateRequest = false
        fragment.starDialogListener?.chatController?.rateDialogCancel()
    }
}
