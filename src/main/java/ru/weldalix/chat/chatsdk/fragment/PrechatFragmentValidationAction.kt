/*
 * On a validation failure, replaces two raw controller error texts with localized strings, then
 * shows each attribute view the error stored under its key.
 */
package ru.weldalix.chat.chatsdk.fragment

import com.sysavik.delivery.courier.R

internal class PrechatFragmentValidationAction constructor(
    private val fragment: PrechatFragment
) : PrechatValidationErrorListener {

    override fun onAction() {
        // filterValues collects the matches into a new map first, so the loop runs over that copy
        // while the original map is updated.
        fragment.prechatController.attributeValuesErrors
            .filterValues { it == "size less than 11" }
            .forEach {
                fragment.prechatController.attributeValuesErrors.replace(it.key,
                    fragment.requireContext().getString(R.string.nchat_phone_error_message))
            }

        fragment.prechatController.attributeValuesErrors
            .filterValues { it == "invalid email pattern" }
            .forEach {
                fragment.prechatController.attributeValuesErrors.replace(it.key,
                    fragment.requireContext().getString(R.string.nchat_save_chat_history_wrong_email_text))
            }

        val controller = fragment.attributesView.controller
        val attributeValuesErrors = fragment.prechatController.attributeValuesErrors
        controller.attributesView.attributeWrapperViews.forEach {
            // A view whose key has no entry gets null, which clears its error.
            it.setError(attributeValuesErrors[it.attributeKey])
        }
    }
}
