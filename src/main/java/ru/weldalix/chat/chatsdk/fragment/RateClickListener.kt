/*
 * Submits the star rating from the fragment's rate bar through the chat API, or switches the
 * rating panel to its prompt state when no star is picked.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest
import ru.weldalix.chat.chatsdk.controller.ChatControllerLambda11
import ru.weldalix.chat.chatsdk.controller.ChatControllerLambda12
import ru.weldalix.chat.chatsdk.util.interop.ChatApiJavaInterop

internal class RateClickListener(private val fragment: ChatConversationFragment): View.OnClickListener {
    override fun onClick(v: View) {
        val rateBar = fragment.rateBar
        if (rateBar != null && rateBar.rating + 1 == 0) {
            // No stars selected: switch to the state asking for a rating
            fragment.stateSwitcher.displayedChild = 1
            return
        } else {
            fragment.starDialogListener?.let {
                // The bar's rating is one below the value sent: 3 becomes ChatRatingRequest(4);
                // with no rate bar, 0 is sent.
                val rating = rateBar?.rating?.plus(1) ?: 0
                ChatApiJavaInterop.rateChat(
                    it.chatController.chatControllerScope,
                    it.chatController.chatApi,
                    it.chatController.showcaseId,
                    it.chatController.conversationId,
                    ChatRatingRequest(rating),
                    ChatControllerLambda11(it.chatController),
                    ChatControllerLambda12(it.chatController)
                )
            }
        }
        // Reached on submit even with no star dialog listener, but not after the early return
        // above.
        fragment.lastStarsRating = 0
    }
}
