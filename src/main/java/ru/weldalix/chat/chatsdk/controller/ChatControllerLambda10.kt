/*
 * A Runnable that sets the controller's isTyping flag to false when run.
 */
package ru.weldalix.chat.chatsdk.controller

internal class ChatControllerLambda10
  (private val controller: ChatController) : Runnable {

  override fun run() {
    controller.isTyping = false
  }
}
