/*
 * Result listener for the location dialog. It reads the chosen action from the result bundle and
 * opens the system location settings for action 0.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.FragmentResultListener

class ChatConversationFragmentInitListeners4ExternalSyntheticLambda0(
    private val fragment: ChatConversationFragment
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // getInt returns 0 when actionKey is absent, so a result without that key also opens the
        // settings.
        val actionKey = result.getInt("actionKey")
        // Action 0 opens the system location settings
        if (actionKey == 0) {
            fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }
}
