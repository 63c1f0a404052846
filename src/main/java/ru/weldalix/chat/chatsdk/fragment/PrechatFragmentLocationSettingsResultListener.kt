/*
 * Handles the location dialog's result by opening the system location source settings when the
 * action value is 0 and doing nothing otherwise. A missing action key also reads as 0, so it opens
 * the settings too.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentResultListener

internal class PrechatFragmentLocationSettingsResultListener constructor(
    private val fragment: PrechatFragment
) : FragmentResultListener {

    override fun onFragmentResult(resultKey: String, bundle: Bundle) {
        if (bundle.getInt("actionKey") == 0) {
            fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }
}
