/*
 * On authorization success it stores the response's visitor id on the controller as a Long, then
 * starts the welcome request.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.model.AuthorizeUserResponse

class ChatControllerLambda34(
    private val controller: ChatController,
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        // An argument that is not an AuthorizeUserResponse fails this cast.
        controller.visitorId = (p1 as AuthorizeUserResponse).authData.visitorId.toLong()
        controller.welcomeRequest()
    }
}
