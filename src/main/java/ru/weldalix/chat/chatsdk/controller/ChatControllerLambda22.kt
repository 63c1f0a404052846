/*
 * Runs the authorization step for a ChatController. It copies the credentials from AuthData into
 * the global NChatApiConfig, builds the request parameters and starts ChatApiJavaInterop.authorize
 * in the controller's scope. On success ChatControllerLambda34 takes over; failures go to
 * ChatControllerExternalSyntheticLambda35.
 */
package ru.weldalix.chat.chatsdk.controller

import kotlinx.coroutines.launch
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.model.AuthData
import ru.weldalix.chat.chatsdk.util.interop.ChatApiJavaInterop

class ChatControllerLambda22(
    private val controller: ChatController,
    private val data: AuthData,
) : () -> Unit {
    override operator fun invoke() {
        // A null crmId or token leaves the value already in NChatApiConfig unchanged.
        data.crmId?.let {
            NChatApiConfig.crmId = it
        }
        data.token?.let {
            NChatApiConfig.token = it
        }
        // The HashMap copy keeps APP_PUSH_ID out of the map held by AuthData.
        val params = HashMap(data.data)
        controller.appPushId?.let {
            params.put("APP_PUSH_ID", it)
        }

        val chatApi = controller.chatApi
        val sdkScope = controller.chatControllerScope
        val showcaseId = controller.showcaseId
        val onSuccess = ChatControllerLambda34(controller)
        val onFailure = ChatControllerExternalSyntheticLambda35(controller)
        // The request runs in the controller's scope; its result goes to the callbacks above.
        ChatApiJavaInterop.authorize(sdkScope, chatApi, showcaseId, params, { onSuccess(it) }, { onFailure(it) })
    }
}
