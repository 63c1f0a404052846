/*
 * Shows again the date divider last hidden in history by sending a visibility state for its index
 * to the view model's channel. It then clears the stored index, so the same divider is not sent
 * twice.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.ui.common.EventVisibilityByIndexState

class DateDividerVisibilityAction(
    private val fragment: ChatConversationFragment
) : () -> Unit {
    override fun invoke() {
        with(fragment.chatConversationViewModel) {
            lastHidedDateDividerIndex?.let { lastHidedDateDividerIndex ->
                eventVisibilityStateChannel.trySend(
                    EventVisibilityByIndexState(
                        index = lastHidedDateDividerIndex,
                        isVisibleInHistory = true
                    )
                )
                this.lastHidedDateDividerIndex = null
            }
        }
    }
}
