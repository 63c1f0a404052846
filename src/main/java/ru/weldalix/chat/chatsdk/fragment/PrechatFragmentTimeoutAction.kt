package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.errors.TimeoutConnectionError

internal class PrechatFragmentTimeoutAction constructor(
    private val fragment: PrechatFragment
) : PrechatSubmitFailureListener {

    /**
     * Shows the timeout error through the custom toast path.
     */
    override fun onAction() {
        fragment.showCustomErrorToastMessage(TimeoutConnectionError)
    }
}
