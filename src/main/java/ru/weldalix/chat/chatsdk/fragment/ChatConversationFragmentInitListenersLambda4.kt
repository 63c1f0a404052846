/*
 * Location attach action. When location services are on and both location permissions are granted,
 * it sends the location. If a permission is missing it asks for permissions, and if location is
 * off it shows a dialog whose result, under requestKey, can open the settings. The chat menu is
 * then closed.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.os.Bundle

import ru.weldalix.chat.chatsdk.fragment.dialog.LocationDialog
import ru.weldalix.chat.chatsdk.util.Utils

class ChatConversationFragmentInitListenersLambda4(
    private val fragment: ChatConversationFragment
) : () -> Unit {

    override fun invoke() {
        // A detached fragment has no context. In that case nothing happens and the menu flag is
        // left as it is.
        if (fragment.context != null) {
            if (fragment.inputController.isLocationEnabled(fragment.requireContext())) {
                // Both fine and coarse permissions must be granted. Missing either one routes to
                // the permission handler.
                if (fragment.context != null && Utils.isPermissionGranted(
                        fragment.requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) && Utils.isPermissionGranted(
                        fragment.requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    fragment.sendLocation()
                } else {
                    fragment.geoPermissionsHandler.requirePermissions()
                }
            } else {
                val locationDialog = LocationDialog()
                val bundle = Bundle()
                // Bundle.getInt returns 0 for a missing key. So when arguments exist,
                // CUSTOM_THEME_ID is always passed, as 0 if it is unset, and only null arguments
                // skip it.
                val titleThemeId: Int? = fragment.arguments?.getInt("CUSTOM_THEME_ID")
                titleThemeId?.let {
                    bundle.putInt("CUSTOM_THEME_ID", it)
                }
                locationDialog.arguments = bundle
                locationDialog.show(fragment.childFragmentManager, null)
                // The listener is tied to the fragment's lifecycle and receives results set under
                // requestKey on the child fragment manager.
                fragment.childFragmentManager.setFragmentResultListener(
                    "requestKey",
                    fragment,
                    ChatConversationFragmentInitListeners4ExternalSyntheticLambda0(fragment)
                )
            }
            // This runs on every path once a context exists, so the menu closes whether the
            // location was sent, permissions were requested or the dialog was shown.
            fragment.inputController.chatMenuIsShow = false
        }
    }
}
