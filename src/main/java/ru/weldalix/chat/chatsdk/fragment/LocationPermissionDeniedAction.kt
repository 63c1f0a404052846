/*
 * Handles a denied location permission by returning focus to the input view and then showing a
 * location permission error.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.PermissionType
import ru.weldalix.chat.chatsdk.model.errors.PermissionError

class LocationPermissionDeniedAction(private val fragment: ChatConversationFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.setFocusOnInputView()
        fragment.showErrorMessage(PermissionError(PermissionType.LOCATION))
    }
}
