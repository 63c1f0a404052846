/*
 * Records the showcase blocked state on the fragment and applies it to the toolbar, hiding it when
 * blocked and showing it when not.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType

internal class ChatFragmentObserveChatController5(
    private val fragment: ChatFragment,
) {
    suspend fun invoke(showcaseBlockedType: ShowcaseBlockedType) {
        with(fragment) {
            // Stored before the holder check, so the state is kept even when no view holder exists
            // yet.
            this.showcaseBlockedType = showcaseBlockedType
            chatHolder?.toolbar?.let {
                when (showcaseBlockedType) {
                    is ShowcaseBlockedType.Blocked -> it.visibility = View.GONE
                    is ShowcaseBlockedType.None -> {
                        it.visibility = View.VISIBLE
                        // Save-chat visibility is rechecked only on unblocking, and other subtypes
                        // leave the toolbar untouched.
                        syncSaveChatVisibility()
                    }
                    else -> {}
                }
            }
        }
    }
}
