/*
 * Turns the result of a location request into a chat message that carries a text link and
 * coordinates. InputController picks the path. If the conversation must first be started, the send
 * goes through sendLocationOnSuccess behind the sendingPrechat flag. Otherwise it goes straight to
 * messageSenderInteractor with dedicated success and failure handlers. In both paths an optional
 * fake placeholder is first marked FETCHING and, when failed messages are already waiting, is
 * queued behind them instead of being sent.
 */
package ru.weldalix.chat.chatsdk.controller

import android.content.Context
import android.location.Location
import com.sysavik.delivery.courier.R
import kotlinx.coroutines.launch
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest
import ru.weldalix.chat.chatsdk.chatapi.model.ChatLocation
import ru.weldalix.chat.chatsdk.fragment.chathelpers.LocationCallback
import ru.weldalix.chat.chatsdk.interactors.TryResendAllFailedMessagesNowOnFailure
import ru.weldalix.chat.chatsdk.interactors.TryResendAllFailedMessagesNowOnSuccess
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationResponse
import ru.weldalix.chat.chatsdk.model.event.fake.ChatFakeLocationMessage
import ru.weldalix.chat.chatsdk.model.reply.Reply

class SendLocationCallback(
    val context: Context,
    val controller: InputController,
    val fakeMessage: ChatFakeLocationMessage?,
    val messageGuid: String,
    val reply: Reply?,
    val onSuccess: () -> Unit,
    val onFailed: () -> Unit,
    val locationCallback: LocationCallback?,
) : LocationProviderCallback {

    override fun onSuccess(location: Location) {
        // The text is the string resource followed by "latitude,longitude". For example, latitude
        // 55.75 and longitude 37.61 append "55.75,37.61".
        val messageText = context.resources
            .getString(R.string.nchat_open_google_map) + location.latitude + "," + location.longitude

        // Longitude is passed before latitude, the reverse of the order in the text.
        val geoLocation = ChatLocation(location.longitude, location.latitude)
        val chatController = controller.chatController
        val resendInteractor = controller.resendFailedMessagesInteractor
        if (controller.chatShouldBeStarted()) {
            // A prechat send is already in flight, so this location is dropped after unblocking
            // the buttons.
            if (controller.sendingPrechat) {
                controller.isButtonsBlocked = false
                return
            }

            // The early return below clears this flag again when the message is left queued.
            controller.sendingPrechat = true
            fakeMessage?.let {
                it.state = ChatMessageWithLocationResponse.State.FETCHING
                chatController.onMessageStateChanged(it)
                // The placeholder joins the existing queue, and a resend of the whole queue
                // starts.
                if (resendInteractor.containsMessagesForResend()) {
                    resendInteractor.addFailedMessageToQueue(it)
                    resendInteractor.resendAllFailedMessages()
                    controller.onFormChanged()
                }

                // Checked again after the resend attempt. If anything is still queued, the
                // placeholder is saved as unsent and nothing is sent now.
                if (resendInteractor.containsMessagesForResend()) {
                    controller.saveUnsentEvent(it)
                    controller.sendingPrechat = false
                    controller.isButtonsBlocked = false
                    return
                }
            }
            // Reached only with no placeholder or an empty resend queue.
            controller.scope.launch {
                controller.sendLocationOnSuccess(messageGuid, messageText, geoLocation, reply, onSuccess, onFailed, fakeMessage)
            }
        } else {
            // The conversation already exists, so the same queueing runs without the prechat flag.
            fakeMessage?.let {
                it.state = ChatMessageWithLocationResponse.State.FETCHING
                chatController.onMessageStateChanged(it)
                if (resendInteractor.containsMessagesForResend()) {
                    resendInteractor.addFailedMessageToQueue(it)
                    resendInteractor.resendAllFailedMessages()
                    controller.onFormChanged()
                }
                if (resendInteractor.containsMessagesForResend()) {
                    controller.saveUnsentEvent(it)
                    resendInteractor.addFailedMessageToQueue(it)
                    val socketOffline =
                        resendInteractor.chatController.connectionStatus.isOffline.value
                    // When the socket is offline, the message is only queued and saved, and the
                    // scheduled job is left as is.
                    if (!socketOffline) {
                        // Restart the silent resend right away instead of waiting for the scheduled job
                        resendInteractor.resendMessageSilent.apply {
                            autoResendMessagesJob?.cancel()
                            resendNextMessageInList(
                                TryResendAllFailedMessagesNowOnSuccess(this),
                                TryResendAllFailedMessagesNowOnFailure(this),
                                null
                            )
                        }
                    }
                    controller.onFormChanged()
                    controller.isButtonsBlocked = false
                    return
                }
            }

            // The guid, text, reply id and coordinates go out together, and both handlers receive
            // the placeholder.
            controller.scope.launch {
                controller.messageSenderInteractor.sendSimpleMessage(
                    chatController.showcaseId,
                    chatController.conversationId,
                    ChatNewMessageRequest(
                        guid = messageGuid,
                        text = messageText,
                        replyId = reply?.eventId,
                        location = geoLocation
                    ),
                    SendLocationSuccessHandler(controller, onSuccess, fakeMessage, messageGuid, reply),
                    SendLocationFailureHandler(onFailed, controller, fakeMessage)
                )
            }
        }
    }

    /**
     * No location was obtained, so the optional callback is told and the pending submission for
     * messageGuid is removed.
     */
    override fun onFailure() {
        locationCallback?.onFailure()
        controller.chatController.onMessageSubmitDelete(messageGuid)
    }
}
