/*
 * Location callback whose failure path shows the common location error toast on the prechat
 * fragment.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.fragment.chathelpers.LocationCallback
import ru.weldalix.chat.chatsdk.model.errors.GetLocationError

class PrechatLocationFailureCallback(private val fragment: PrechatFragment) : LocationCallback {
    override fun onFailure() {
        fragment.showCommonErrorToastMessage(GetLocationError)
    }
}
