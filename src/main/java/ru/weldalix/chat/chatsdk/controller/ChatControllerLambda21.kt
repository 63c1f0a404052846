/*
 * An error callback that forwards every Throwable to the controller's onRequestError.
 */
package ru.weldalix.chat.chatsdk.controller


internal class ChatControllerLambda21
  (private val controller: ChatController) : Function1<Throwable, Unit> {

  override fun invoke(throwable: Throwable) {controller.onRequestError(throwable)}
}
