/*
 * Brings the conversation views into line with the input controller's state and the chat
 * controller's rating flag. It first shows or hides the file upload preview. It then either hides
 * the input area and shows the new dialog button, or restores the input text, attach state and
 * chat menu. Finally it shows or hides the rating dialog.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class UpdateInputStateRunnable(private val fragment: ChatConversationFragment): Runnable {
    override fun run() {
        // Nothing to update unless the fragment has a parent fragment.
        if (fragment.parentFragment == null) {
            return
        }
        val data = fragment.inputController
        val pair = data.attachedFile
        if (pair != null) {
            fragment.fileUploadView.visibility = View.VISIBLE
            fragment.fileUploadView.setFile(pair, fragment.coilImageLoader)
        } else {
            fragment.fileUploadView.visibility = View.GONE
        }
        val inputView = fragment.inputView
        if (inputView != null) {
            val chatController = fragment.chatController
            if (data.isHidden) {
                inputView.visibility = View.GONE
                fragment.fileUploadView.visibility = View.GONE
                fragment.suggestionsList.visibility = View.GONE
                // The new dialog button stays hidden while a rating dialog or the questionnaire
                // thanks view is on screen.
                fragment.newDialogButton.visibility = if (chatController.isShowRateDialog() || fragment.questionnaireThanksView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            } else {
                fragment.chatConversationViewModel._attachButtonIsVisible.value = chatController.canUseAttach
                fragment.newDialogButton.visibility = View.GONE
                inputView.visibility = View.VISIBLE
                inputView.setText(data.currentText)
                inputView.handleAttachSelected(data.attachedFile != null)
                if (data.chatMenuIsShow && fragment.chatMenu.visibility != View.VISIBLE) {
                    fragment.chatMenu.showMenu()
                }
            }
        }
        val needShowRateDialog = fragment.chatController.isShowRateDialog()
        // Acts only when the dialog's visibility and the flag disagree: if the dialog is visible
        // but not needed it is hidden, and if it is hidden but needed it is shown.
        if (fragment.ratingDialog.visibility == View.VISIBLE != needShowRateDialog && fragment.ratingDialog.visibility == View.VISIBLE) {
            fragment.hideRatingDialog()
        } else if (fragment.ratingDialog.visibility == View.VISIBLE != needShowRateDialog && needShowRateDialog) {
            fragment.showRateDialog()
        }
    }
}
