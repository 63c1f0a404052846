/*
 * Turns a message context-menu choice into an action on one chat event. The choices are copying
 * its text, resending or deleting an unsent fake event through ChatController, or opening a reply
 * in the conversation view model. The handler is built per event and is itself the
 * (MenuButtonType) -> Unit callback, so each invoke acts on the event given at construction.
 */
package ru.weldalix.chat.chatsdk.fragment

import kotlinx.coroutines.launch
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.controller.ChatController
import ru.weldalix.chat.chatsdk.model.InputReplyState
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment

class ChatConversationFragmentMessageMenuHandler(
        private val fragment: ChatConversationFragment,
        private val chatEvent: ChatEvent,
        private val chatController: ChatController
) : (MenuButtonType) -> Unit {

    override fun invoke(buttonType: MenuButtonType) {
        when (buttonType) {
            MenuButtonType.COPY -> {
                // Does nothing once the fragment has no context; otherwise the message text goes
                // to the system clipboard and a short toast confirms it.
                fragment.context?.let { context ->
                    val text = (chatEvent as ChatMessage).text

                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("ncc-chat message text", text))
                    val copySuccessMessage =
                            fragment.resources.getString(R.string.nchat_context_menu_success_copy_text)
                    Toast.makeText(context, copySuccessMessage, Toast.LENGTH_SHORT).show()
                }
            }
            MenuButtonType.RESEND -> {
                // Only fake events can be resent; both callbacks are empty, so neither success nor
                // failure is reported here.
                if (chatEvent is FakeEvent) {
                    chatController.resendMessage(
                            chatEvent,
                            {},
                            {}
                    )
                }
            }
            MenuButtonType.DELETE -> {
                if (chatEvent is FakeEvent) {
                    val guid = chatEvent.guid
                    // Drop the message from both resend queues and remember it as deleted
                    val resendInteractor = chatController.resendFailedMessagesInteractor
                    // The silent and the explicit interactor are treated alike, each removing the
                    // guid from its queue and recording it, before the event leaves local storage.
                    resendInteractor.resendMessageSilent.run {
                        removeFailedMessageFromResendQueue(guid)
                        deletedSendingMessagesIdsList.add(guid)
                    }
                    resendInteractor.resendMessageExplicit.run {
                        removeFailedMessageFromResendQueue(guid)
                        deletedSendingMessagesIdsList.add(guid)
                    }
                    chatController.fakeMessagesSaverDatasource.removeEvent(
                            chatController.getUserCredentials(),
                            chatEvent.guid
                    )
                    // The attached file is deleted in a coroutine on the controller's scope, so
                    // onMessageSubmitDelete below runs without waiting for the deletion to finish.
                    if (chatEvent is FakeEventWithAttachment) {
                        chatController.chatControllerScope.launch { chatController.fileController.deleteFile(
                                chatEvent.attachedFile.uri
                        ) }
                    }
                    chatController.onMessageSubmitDelete(
                            chatEvent.guid
                    )
                }
            }
            MenuButtonType.REPLY -> {
                // tryEmit does not suspend, so this plain callback can publish a Showed state
                // holding the event mapped to a reply, the kind of state handleInputReplyState
                // renders.
                fragment.chatConversationViewModel.inputReplyState.tryEmit(
                        InputReplyState.Showed(
                                reply = fragment.chatConversationViewModel.chatEventToReplyMapper.map(
                                        chatEvent
                                )
                        )
                )
            }
            else -> Unit // nothing to do
        }
    }
}
