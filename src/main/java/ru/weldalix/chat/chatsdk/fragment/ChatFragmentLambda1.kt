/*
 * Handles a click that begins a video call: it hides the keyboard, then starts the call if camera
 * and audio recording permissions are both granted.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.view.View

import ru.weldalix.chat.chatsdk.util.Utils

internal class ChatFragmentLambda1(
    private val fragment: ChatFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) =
        with(fragment) {
            hideKeyboard()
            // If either permission is missing, the flow goes to the permission request and the
            // call is not started here.
            if (!Utils.isPermissionGranted(context, Manifest.permission.CAMERA) ||
                !Utils.isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)
            ) {
                videoCallPermissionsHandler.requirePermissions()
            } else {
                startVideoCall()
            }
        }
}
