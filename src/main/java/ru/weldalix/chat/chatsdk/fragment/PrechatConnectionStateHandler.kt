/*
 * Updates the prechat screen when internet availability changes. The connection toast appears only
 * if no chat error is already set.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.errors.InternetConnectionError

class PrechatConnectionStateHandler(private val fragment: PrechatFragment) {
    fun handle(isInternetUnavailable: Boolean) {
        val errorType = fragment.chatController.currentChatError
        if (isInternetUnavailable && errorType == null) {
            fragment.showCustomErrorToastMessage(InternetConnectionError)
        }
        val privacyPolicyText =
            fragment.prechatController.privacyPolicyHtml
        // If privacy policy text is present, the agreement checkbox alone sets the submit button.
        // Otherwise the button is enabled only while online.
        if (privacyPolicyText != null && privacyPolicyText.isNotEmpty()) {
            fragment.changeSubmitPrechatButtonStateByUserAgreedState(fragment.prechatAgreementCheckBox.isChecked)
        } else {
            fragment.setSubmitPrechatButtonState(!isInternetUnavailable)
        }
    }
}
