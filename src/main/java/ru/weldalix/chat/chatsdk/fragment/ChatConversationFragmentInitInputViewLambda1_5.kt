package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import ru.weldalix.chat.chatsdk.model.PermissionType
import ru.weldalix.chat.chatsdk.model.errors.PermissionError

class ChatConversationFragmentInitInputViewLambda1_5(
    private val fragment: ChatConversationFragment
) : () -> Boolean {

    /**
     * True means recording is allowed by the theme but RECORD_AUDIO is denied, so the caller
     * should stop.
     */
    override fun invoke(): Boolean {
        val chatConversationViewModel = fragment.chatConversationViewModel
        val hasUnGrantedPermission =
            chatConversationViewModel.recordAvailableTypeByTheme != RecordAvailableType.None &&
                ContextCompat.checkSelfPermission(
                    chatConversationViewModel.getApplication<android.app.Application>(),
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_DENIED
        if (hasUnGrantedPermission) {
            // After an earlier refusal, show an error instead of the system prompt; otherwise
            // request through the handler.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    fragment.requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                fragment.chatConversationViewModel.setChatError(PermissionError(PermissionType.RECORD_AUDIO))
            } else {
                fragment.recordAudioPermissionsHandler.requirePermissions()
            }
        }

        return hasUnGrantedPermission
    }
}
