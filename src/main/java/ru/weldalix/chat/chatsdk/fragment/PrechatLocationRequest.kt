/*
 * Starts a location lookup through the prechat controller's provider service. The result goes to a
 * SetLocationCallback, which is built with that controller and the failure callback that shows the
 * error toast.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.SetLocationCallback

class PrechatLocationRequest(private val fragment: PrechatFragment) : () -> Unit {
    override fun invoke() {
        fragment.prechatController.locationProviderService.getLocation(
            fragment.requireContext(),
            SetLocationCallback(
                fragment.requireContext(),
                fragment.prechatController,
                PrechatLocationFailureCallback(fragment)
            )
        )
    }
}
