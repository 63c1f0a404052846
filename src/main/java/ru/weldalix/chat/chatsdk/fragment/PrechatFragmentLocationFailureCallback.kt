/*
 * Location callback whose failure path shows the fragment's common error toast with the location
 * error.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.fragment.chathelpers.LocationCallback
import ru.weldalix.chat.chatsdk.model.errors.GetLocationError

internal class PrechatFragmentLocationFailureCallback constructor(
    private val fragment: PrechatFragment
) : LocationCallback {

    override fun onFailure() {
        fragment.showCommonErrorToastMessage(GetLocationError)
    }
}
