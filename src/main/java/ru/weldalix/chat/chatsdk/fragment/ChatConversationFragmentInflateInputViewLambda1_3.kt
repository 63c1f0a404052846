/*
 * Records the voice helper's visibility on the controller and notifies the UI listener. When the
 * helper shows, any attached reply is dropped and the view model is told of a user send.
 */
package ru.weldalix.chat.chatsdk.fragment

internal suspend fun ChatConversationFragment.inflateInputViewLambda1_3(isVoiceHelperShowing: Boolean) {
    chatController.isVoiceHelperShowingNow = isVoiceHelperShowing
    chatController.chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.VOICE_HELPER_SHOW)
    if (isVoiceHelperShowing) {
        chatController.inputController.currentAttachedReply = null
    }
    if (isVoiceHelperShowing) {
        chatConversationViewModel.onSendMessageByUser()
    }
}
