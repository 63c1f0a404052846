/*
 * Saves the user's agreement checkbox choice for the current user credentials, then lets the
 * fragment enable or disable the submit button to match; the stored value is written before the
 * button state changes.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.widget.CompoundButton

internal class PrechatFragmentAgreementCheckListener constructor(
    private val fragment: PrechatFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val prechatController = fragment.prechatController
        prechatController.agreementInteractor.userPreferencesRepository
            .setUserPreferencesAgreement(prechatController.chatController.getUserCredentials(), isChecked)
        fragment.changeSubmitPrechatButtonStateByUserAgreedState(isChecked)
    }
}
