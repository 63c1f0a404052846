/*
 * Action for a denied video permission. Invoking it shows a permission error toast for the video
 * type.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.PermissionType
import ru.weldalix.chat.chatsdk.model.errors.PermissionError

class PrechatVideoPermissionDenied(private val fragment: PrechatFragment) : () -> Unit {
    override fun invoke() {
        fragment.showCustomErrorToastMessage(PermissionError(PermissionType.VIDEO))
    }
}
