/*
 * Menu action for sharing location. When location is enabled and both location permissions are
 * granted, it asks the provider service for a location and sends the result through a callback
 * tied to the controller. When a permission is missing, it asks the fragment's permission handler
 * to request it. When location is off, it shows a dialog and listens for the dialog's result. The
 * menu is hidden in every branch.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.os.Bundle
import ru.weldalix.chat.chatsdk.controller.SetLocationCallback
import ru.weldalix.chat.chatsdk.fragment.dialog.LocationDialog
import ru.weldalix.chat.chatsdk.ui.ChatMenu
import ru.weldalix.chat.chatsdk.util.Utils

internal class PrechatFragmentLocationMenuAction constructor(
    private val fragment: PrechatFragment,
    private val menu: ChatMenu
) : Function0<Unit> {
    override fun invoke() {
        val prechatController = fragment.prechatController
        val locationEnabled = prechatController.isLocationEnabled(fragment.requireContext())

        if (locationEnabled) {
            // Fine and coarse permissions must both be granted, and either one alone falls through
            // to the permission request.
            if (Utils.isPermissionGranted(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                && Utils.isPermissionGranted(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                val context = fragment.requireContext()
                prechatController.locationProviderService.getLocation(
                    context,
                    SetLocationCallback(
                        context,
                        prechatController,
                        PrechatFragmentLocationFailureCallback(fragment)
                    )
                )
            } else {
                fragment.geoPermissionsHandler?.requirePermissions()
            }
        } else {
            // Bundle.getInt returns 0 for an absent key, so the dialog gets theme 0 whenever
            // arguments exist; the theme is left out only when the arguments are null.
            val customThemeId = fragment.arguments?.getInt("CUSTOM_THEME_ID")
            LocationDialog()
                .also {
                    it.arguments = Bundle().apply {
                        customThemeId?.let { themeId -> putInt("CUSTOM_THEME_ID", themeId) }
                    }
                }
                .show(fragment.childFragmentManager, null)

            fragment.childFragmentManager.setFragmentResultListener(
                "requestKey",
                fragment,
                PrechatFragmentLocationSettingsResultListener(fragment)
            )
        }

        menu.hideMenu()
    }
}
