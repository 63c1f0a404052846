/*
 * Submit click handler that clears the error on every attribute view and then submits the prechat
 * form. When a privacy policy is present and every online field is a main attribute, or there are
 * none, it also records the user as agreed.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class PrechatFragmentSubmitListener constructor(
    private val fragment: PrechatFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Errors are cleared before submitting, so messages from an earlier attempt do not stay
        // shown.
        fragment.attributesView.controller.attributesView.attributeWrapperViews.forEach {
            val attributeError: String? = null
            it.setError(attributeError)
        }

        fragment.prechatController.submitPrechat()

        val privacyPolicyHtml = fragment.prechatController.privacyPolicyHtml
        if (!privacyPolicyHtml.isNullOrEmpty()) {
            val fields = fragment.prechatController.commonOnlineFields
                .filter { it.type.name != "MAIN_ATTRIBUTE" }

            if (fields.isEmpty()) {
                val prechatController = fragment.prechatController
                prechatController.agreementInteractor.userPreferencesRepository
                    .setUserPreferencesAgreement(prechatController.chatController.getUserCredentials(), true)
            }
        }
    }
}
