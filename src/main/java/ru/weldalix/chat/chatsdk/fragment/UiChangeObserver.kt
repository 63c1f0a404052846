/*
 * Passes each UI change type unchanged to the fragment's syncUI method.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.UIChangeType

class UiChangeObserver(
    private val fragment: ChatConversationFragment
) {
    fun onChange(uiChangeType: UIChangeType) {
        fragment.syncUI(uiChangeType)
    }
}
